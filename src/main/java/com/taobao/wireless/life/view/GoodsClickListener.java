/*
 * Opens the target of a tapped showcase item, read from the view's tag as a PageItem. Type 1 opens
 * the commodity detail screen, type 2 opens a commodity list search, and any other type is opened
 * as a plain URI with a VIEW intent. A TBS click is logged just before launching.
 */
package com.taobao.wireless.life.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.market.CommodityInforActivity;
import com.taobao.wireless.life.market.CommodityListActivity;
import com.taobao.wireless.life.market.model.PageItem;

final class GoodsClickListener
  implements View.OnClickListener
{
  final ShowCaseAdapter adapter;

  GoodsClickListener(ShowCaseAdapter paramShowCaseAdapter)
  {
    this.adapter = paramShowCaseAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Taps that end a page swipe are ignored while the parent group is still moving.
    if (this.adapter.parent.isMoving())
      return;
    PageItem localPageItem = (PageItem)paramView.getTag();
    if (localPageItem != null)
    {
      Intent localIntent = new Intent();
      if (localPageItem.type == 1)
      {
        localIntent.setClass(this.adapter.context.getApplicationContext(), CommodityInforActivity.class);
        // A type 1 uri holds score, volume and item id, separated by commas; with fewer than three
        // fields nothing opens. Example: "4.8,120,12345" gives score 4.8, volume 120 and num_iid
        // 12345.
        String[] arrayOfString3 = localPageItem.uri.split(",");
        if (arrayOfString3.length < 3)
          return;
        BizRequest localBizRequest = new BizRequest();
        localBizRequest.putString("num_iid", arrayOfString3[2]);
        localIntent.putExtra("request", localBizRequest);
        localIntent.putExtra("volume", arrayOfString3[1]);
        localIntent.putExtra("score", arrayOfString3[0]);
      }
      else if (localPageItem.type == 2)
      {
        // The limit of 2 keeps any further commas inside cid: "shoes,50,60" gives q "shoes" and
        // cid "50,60". A uri with no comma opens nothing.
        String[] arrayOfString2 = localPageItem.uri.split(",", 2);
        if (arrayOfString2.length != 2)
          return;
        localIntent.setClass(this.adapter.context, CommodityListActivity.class);
        BizRequest localBizRequest = new BizRequest();
        localBizRequest.setModule("itemService");
        localBizRequest.setAction("searchItems");
        localBizRequest.putString("q", arrayOfString2[0]);
        localBizRequest.putString("cid", arrayOfString2[1]);
        localIntent.putExtra("request", localBizRequest);
      }
      else
      {
        localIntent = new Intent("android.intent.action.VIEW", Uri.parse(localPageItem.uri));
      }
      TBS.Page.ctrlClicked(CT.Image, "channel_page_goods");
      this.adapter.context.startActivity(localIntent);
    }
  }
}
