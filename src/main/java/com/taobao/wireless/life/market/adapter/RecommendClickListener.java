/*
 * Opens the target of a tapped recommendation tile, chosen by the type of the tile's tagged item.
 * Type 1 opens the product activity, type 2 a search list, and any other type a VIEW intent on the
 * item's uri. A click statistic is recorded before each launch. A missing tag or a malformed uri
 * launches nothing.
 */
package com.taobao.wireless.life.market.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.market.CommodityInforActivity;
import com.taobao.wireless.life.market.CommodityListActivity;
import com.taobao.wireless.life.market.model.PageItem;

final class RecommendClickListener implements View.OnClickListener {
    final RecommendAdapter adapter;

    RecommendClickListener(RecommendAdapter paramRecommendAdapter)
    {
    adapter = paramRecommendAdapter;
    }
    
	@Override
	public final void onClick(View paramView)
	{
	PageItem pageItem = (PageItem)paramView.getTag();
	if (pageItem != null)
	{
	Intent intent = new Intent();
    if (pageItem.type == 1)
    {
    intent.setClass(adapter.context, CommodityInforActivity.class);
    String uri = pageItem.uri; 
    String[] uris = uri.split(",");
    // Type 1 needs at least three comma fields, and the third becomes num_iid; for example,
    // 'a,b,98765' sends 98765.
    if (uris.length < 3)
    	return;
    BizRequest request = new BizRequest();
    request.putString("num_iid", uris[2]);
    intent.putExtra("request", request);
    }else if (pageItem.type == 2){
      // Splits at the first comma only: 'shoes,50012' gives q shoes and cid 50012, while 'a,b,c'
      // keeps 'b,c' as the cid. A uri with no comma launches nothing.
      String[] uris = pageItem.uri.split(",", 2);
      if (uris.length != 2)
    	  return;
      intent.setClass(adapter.context, CommodityListActivity.class);
      BizRequest request = new BizRequest();
      request.setModule("itemService");
      request.setAction("searchItems");
      request.putString("q", uris[0]);
      request.putString("cid", uris[1]);
      intent.putExtra("request", request);
    }else{
      intent = new Intent("android.intent.action.VIEW", Uri.parse(pageItem.uri));
    }
    TBS.Page.ctrlClicked(CT.Button, "list_page_goods");
    adapter.context.startActivity(intent);
	}
	}
}
