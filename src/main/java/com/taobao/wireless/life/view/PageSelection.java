/*
 * Holds a page index and a target index, both -1 until they are set.
 */
package com.taobao.wireless.life.view;

public final class PageSelection
{
  int index = -1;
  int target = -1;

  public final void setIndex(int paramInt)
  {
    this.index = paramInt;
  }

  public final void setTarget(int paramInt)
  {
    this.target = paramInt;
  }
}
