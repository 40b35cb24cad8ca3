/*
 * Receives MainViewGroup page events. onScroll gets the page index plus 1 when pulling past the
 * last page or 2 when pulling before the first.
 */
package com.taobao.wireless.life.view;

public abstract interface PageScrollListener
{
  public abstract void onScroll(int paramInt1, int paramInt2);

  public abstract void onScrollEnd();

  public abstract void onSelect(int paramInt);
}
