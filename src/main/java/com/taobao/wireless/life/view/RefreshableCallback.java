/*
 * Business-request callback bound to a RefreshableView. Its error and success overrides both have
 * empty bodies, so neither outcome touches the view here.
 */
package com.taobao.wireless.life.view;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;

final class RefreshableCallback extends BizRequestCallback
{
  final RefreshableView view;

  RefreshableCallback(RefreshableView paramRefreshableView)
  {
    this.view = paramRefreshableView;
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
