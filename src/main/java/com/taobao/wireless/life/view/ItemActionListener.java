package com.taobao.wireless.life.view;

import com.taobao.wireless.life.market.model.MarketEntry;

/**
 * 项操作侦听
 * 
 */
public interface ItemActionListener {
	/**
	 * 用于项被点击时 onItemClick事件处理
	 */
	public abstract void onItemClick(MarketEntry item);

	/**
	 * 用于项被收藏时 事件处理
	 */
	public abstract void onItemFavorite(MarketEntry item);

	/**
	 * 用于当项被购买时的事件处理
	 */
	public abstract void onItemBuy(MarketEntry item);

	/**
	 * 用于当项被移除时的事件处理
	 */
	public abstract void onItemRemove(MarketEntry item);
}
