/*
 * Reacts to the buttons of a CommodityBrowseView's error screen. Network settings logs a click and
 * opens the system wireless settings through the view's context, reload logs a click and hides the
 * errors, and the empty case does nothing.
 */
package com.taobao.wireless.life.view;

import android.content.Intent;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class CommodityBrowseErrorListener
  implements ErrorActionListener
{
  final CommodityBrowseView browseView;

  CommodityBrowseErrorListener(CommodityBrowseView paramView)
  {
    this.browseView = paramView;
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
    this.browseView.context.startActivity(localIntent);
  }

  @Override
  public final void onReload()
  {
    TBS.Page.ctrlClicked(CT.Button, "reloadbutton");
    this.browseView.hideErrors();
  }
}
