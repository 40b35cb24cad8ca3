/*
 * Actions for an error screen: the empty state, opening network settings and reloading,
 * implemented separately for each view.
 */
package com.taobao.wireless.life.view;

public abstract interface ErrorActionListener
{
  public abstract void onEmpty();

  public abstract void onNetworkSettings();

  public abstract void onReload();
}
