/*
 * A single callback that receives the index of a selected page.
 */
package com.taobao.wireless.life.view;

public abstract interface PageSelectListener
{
  public abstract void onPageSelected(int paramInt);
}
