/*
 * Handles the goods list request together with CachedGoodsLoader through the view's shared loaded
 * flag. The first success while nothing is loaded goes to GoodsListView.onGoodsResponse and marks
 * the view loaded. If the cache filled the view first, the network result only refreshes the
 * cache. Every non-null response is stored as text under GoodsList, and errors are ignored.
 */
package com.taobao.wireless.life.view;

import com.taobao.wireless.android.cache.CacheFacade;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;

final class GoodsListCallback extends BizRequestCallback
{
  final GoodsListView view;

  GoodsListCallback(GoodsListView paramGoodsListView)
  {
    this.view = paramGoodsListView;
  }

  @Override
  public final void onError(int paramInt, HttpErrorBean paramHttpErrorBean)
  {
  }

  @Override
  public final void onSuccess(int paramInt, BizResponse paramBizResponse)
  {
    if (!this.view.loaded)
    {
      GoodsListView.onGoodsResponse(this.view, paramBizResponse);
      this.view.loaded = true;
    }
    if (paramBizResponse != null)
      CacheFacade.instance.put("GoodsList", paramBizResponse.toString());
  }
}
