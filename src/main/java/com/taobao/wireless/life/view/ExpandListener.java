/*
 * Notified by ExpandView's checkbox listener after any checkbox in it is checked or unchecked.
 */
package com.taobao.wireless.life.view;

public abstract interface ExpandListener
{
  public abstract void onChanged();
}
