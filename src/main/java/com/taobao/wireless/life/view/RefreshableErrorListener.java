/*
 * Handles the buttons of a RefreshableView's error screen. Network settings logs a click and opens
 * the system wireless settings, and reload logs a click, reruns the view's onShow and shows the
 * loading view. The empty case does nothing.
 */
package com.taobao.wireless.life.view;

import android.content.Intent;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class RefreshableErrorListener
  implements ErrorActionListener
{
  final RefreshableView view;

  RefreshableErrorListener(RefreshableView paramRefreshableView)
  {
    this.view = paramRefreshableView;
  }

  @Override
  public final void onEmpty()
  {
  }

  @Override
  public final void onNetworkSettings()
  {
    TBS.Page.ctrlClicked(CT.Button, "setnetworkbutton");
    Intent localIntent = new Intent("android.settings.WIRELESS_SETTINGS");
    this.view.context.startActivity(localIntent);
  }

  @Override
  public final void onReload()
  {
    TBS.Page.ctrlClicked(CT.Button, "reloadbutton");
    this.view.onShow();
    this.view.loadingView.setVisibility(View.VISIBLE);
  }
}
