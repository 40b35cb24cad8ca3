/*
 * A single no-argument callback, onRefresh, for implementers to run a refresh.
 */
package com.taobao.wireless.life.view;

public abstract interface RefreshListener
{
  public abstract void onRefresh();
}
