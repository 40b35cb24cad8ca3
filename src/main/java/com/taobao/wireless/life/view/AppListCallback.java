/*
 * Passes on the result of the getAppList request made in AppRecommendView.onFinishInflate: an
 * error leads to showLoadError, and a success hands the whole response to showApps.
 */
package com.taobao.wireless.life.view;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;

/**
 * Answer to the apps page's request for its list.
 */
final class AppListCallback extends BizRequestCallback
{
  final AppRecommendView view;

  AppListCallback(AppRecommendView paramAppRecommendView)
  {
    this.view = paramAppRecommendView;
  }

  @Override
  protected final void onError(int paramInt, HttpErrorBean paramHttpErrorBean)
  {
    this.view.showLoadError();
  }

  @Override
  protected final void onSuccess(int paramInt, BizResponse paramBizResponse)
  {
    this.view.showApps(paramBizResponse);
  }
}
