package com.taobao.wireless.life.view;

/**
 * Told by a BrowseScrollView when a page was appended, when the first page failed, and when
 * there is no more to load.
 */
public abstract interface ScrollCallback
{
  public abstract void onAppended();

  public abstract void onLoadFailedEmpty();

  public abstract void onNoMoreData();
}
