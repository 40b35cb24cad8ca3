package com.taobao.wireless.life.view;

import android.os.Handler;
import android.os.Message;

/**
 * Message 2 comes once the finger has been up for a while: the views of the place the scroll came
 * to rest at are brought up to date.
 */
final class ScrollHandler extends Handler
{
  final BrowseScrollView view;

  ScrollHandler(BrowseScrollView paramBrowseScrollView)
  {
    this.view = paramBrowseScrollView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 2:
      this.view.refreshVisibleItems();
      break;
    default:
      break;
    }
  }
}
