package com.taobao.wireless.life.view;

/**
 * Told by a PageManager how a page load ended (notifyStatus 0, 1, 2, 3) or that it was cancelled.
 */
public abstract interface ScrollListener
{
  public abstract void onAppendFinished();

  public abstract void onLoadFailed();

  public abstract void onNoMoreData();

  public abstract void refreshViews();

  public abstract void onLoadCancelled();
}
