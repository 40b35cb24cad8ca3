/*
 * Implemented by MainViewGroup pages that react to being shown or hidden.
 */
package com.taobao.wireless.life.view;

public abstract interface PageVisibility
{
  public abstract void onHide();

  public abstract void onShow();
}
