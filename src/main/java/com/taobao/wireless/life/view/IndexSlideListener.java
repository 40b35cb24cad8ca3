package com.taobao.wireless.life.view;

/**
 * Told when the index menu has slid in and when it has slid out.
 */
public abstract interface IndexSlideListener
{
  public abstract void onIndexShown();

  public abstract void onIndexHidden();
}
