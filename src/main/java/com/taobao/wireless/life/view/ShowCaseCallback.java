/*
 * Finishes a showcase page request and reports the result through notifyStatus: 1 on error, 2 when
 * the page has no items, and 0 after the layout builder has positioned the page. A success that
 * arrives while the adapter is inactive is dropped without any status, while an error is always
 * reported.
 */
package com.taobao.wireless.life.view;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;
import com.taobao.wireless.life.market.model.PageBean;

import org.json.JSONObject;

final class ShowCaseCallback extends BizRequestCallback
{
  final ShowCaseAdapter adapter;

  ShowCaseCallback(ShowCaseAdapter paramShowCaseAdapter)
  {
    this.adapter = paramShowCaseAdapter;
  }

  @Override
  public final void onError(int paramInt, HttpErrorBean paramHttpErrorBean)
  {
    this.adapter.notifyStatus(1);
  }

  @Override
  public final void onSuccess(int paramInt, BizResponse paramBizResponse)
  {
    if (this.adapter.active)
    {
      JSONObject localJSONObject = paramBizResponse.getData();
      PageBean localPageBean = new PageBean(localJSONObject);
      if (localPageBean.getItems().size() == 0)
      {
        this.adapter.notifyStatus(2);
        return;
      }
      this.adapter.showTitle = localPageBean.isShowPrice();
      this.adapter.layoutBuilder.layout(localPageBean);
      this.adapter.notifyStatus(0);
    }
  }
}
