package com.taobao.wireless.life.view;

import com.taobao.wireless.life.market.model.MarketEntry;

/**
 * 项操作侦听
 * 
 */
public interface ItemActionListener {
	/**
	 * 帖子的图片被点击
	 */
	public abstract void onPictureClick(MarketEntry item);

	/**
	 * 帖子本身(列表中的一行)被点击
	 */
	public abstract void onPostClick(MarketEntry item);

	/**
	 * 作者头像被点击
	 */
	public abstract void onAuthorClick(MarketEntry item);

	/**
	 * 帖子关联的宝贝链接被点击
	 */
	public abstract void onGoodsClick(MarketEntry item);
}
