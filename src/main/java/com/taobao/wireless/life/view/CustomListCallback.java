package com.taobao.wireless.life.view;

import android.view.View;
import android.widget.Toast;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;
import com.taobao.wireless.life.utils.ResourceUtils;

/**
 * Answer to the home page's request: its custom list is shown; on an error the page says so and
 * asks again when it is next shown.
 */
final class CustomListCallback extends BizRequestCallback
{
  final MainCustomView view;

  CustomListCallback(MainCustomView paramMainCustomView)
  {
    this.view = paramMainCustomView;
  }

  @Override
  protected final void onError(int paramInt, HttpErrorBean paramHttpErrorBean)
  {
    this.view.loadingView.setVisibility(View.GONE);
    int i = ResourceUtils.getStringId(this.view.context, "network_connect_fail_error_message");
    Toast.makeText(this.view.context, i, Toast.LENGTH_SHORT).show();
  }

  @Override
  protected final void onSuccess(int paramInt, BizResponse paramBizResponse)
  {
    this.view.setResponse(paramBizResponse);
  }
}
