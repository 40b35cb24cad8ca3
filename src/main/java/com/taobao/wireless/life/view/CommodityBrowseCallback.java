/*
 * Business-request callback bound to a CommodityBrowseView. Its error and success overrides both
 * have empty bodies, so neither outcome of a request touches the view here.
 */
package com.taobao.wireless.life.view;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;

final class CommodityBrowseCallback extends BizRequestCallback
{
  final CommodityBrowseView browseView;

  CommodityBrowseCallback(CommodityBrowseView paramCommodityBrowseView)
  {
    this.browseView = paramCommodityBrowseView;
  }

  @Override
  protected final void onError(int paramInt, HttpErrorBean paramHttpErrorBean)
  {
  }

  @Override
  protected final void onSuccess(int paramInt, BizResponse paramBizResponse)
  {
  }
}
