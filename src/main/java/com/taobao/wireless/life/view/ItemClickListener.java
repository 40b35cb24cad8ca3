/*
 * Opens the detail screen for one product of an ImageGridAdapter. It builds a BizRequest carrying
 * the product's num_iid, passes it as the request extra to CommodityInforActivity through the
 * adapter's context, and then logs a TBS click.
 */
package com.taobao.wireless.life.view;

import android.content.Intent;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.market.CommodityInforActivity;
import com.taobao.wireless.life.market.model.ProductItem;

final class ItemClickListener
  implements View.OnClickListener
{
  final ImageGridAdapter adapter;
  final int position;

  ItemClickListener(ImageGridAdapter paramImageGridAdapter, int paramInt)
  {
    this.adapter = paramImageGridAdapter;
    this.position = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    BizRequest localBizRequest = new BizRequest();
    // The item is read at click time, so position must still be within the adapter's list; if the
    // list has shrunk, get throws.
    ProductItem localProductItem = this.adapter.items.get(this.position);
    localBizRequest.putLongParam("num_iid", localProductItem.getNumIid());
    localIntent.putExtra("request", localBizRequest);
    localIntent.setClass(this.adapter.context, CommodityInforActivity.class);
    this.adapter.context.startActivity(localIntent);
    TBS.Page.ctrlClicked(CT.Image, "detail_page_browsegoods");
  }
}
