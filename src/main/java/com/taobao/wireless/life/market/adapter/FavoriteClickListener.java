package com.taobao.wireless.life.market.adapter;

import android.content.Intent;
import android.view.View;

import com.taobao.wireless.life.market.CommodityInforActivity;
import com.taobao.wireless.life.market.model.PageItem;
import com.taobao.wireless.life.market.model.AttachedItem;

/**
 * On a product tile, builds an AttachedItem from the tile and hands it to the select listener.
 */
final class FavoriteClickListener implements View.OnClickListener {
	  final FavoriteAdapter adapter;

	    FavoriteClickListener(FavoriteAdapter adapter){
	        this.adapter = adapter;
	    }
	    
        @Override
        public final void onClick(View paramView){
        	PageItem pageItem = (PageItem)paramView.getTag();
            if (pageItem != null)
            {
                Intent intent = new Intent();
            	if (pageItem.type == 1)
                {	
                    intent.setClass(adapter.context.getApplicationContext(), CommodityInforActivity.class);
                    String uri = pageItem.uri;
                    String[] uris = uri.split(",");
                    // Needs at least three comma fields: the third becomes the item id and the
                    // tile's bitmapUrl the picture. Without a listener the click does nothing.
                    if (uris.length >= 3 && adapter.selectListener != null) {
                    	AttachedItem item = new AttachedItem();
                    	item.setPicUrl(pageItem.bitmapUrl);
                    	item.setItemId(uris[2]);
                    	adapter.selectListener.onItemSelected(item);
                    }
                }
            }
        }
    }
