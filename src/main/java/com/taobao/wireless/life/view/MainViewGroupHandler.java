/*
 * Delivers MainViewGroup page events, with arg1 as the page index and what as the event. Event 1
 * shows the page, tells the scrollListener it was selected and, for a RefreshableView page, logs a
 * channel_page_ click. Event 2 hides the page, and event 3 clears the group's dragging flag.
 * Nothing happens unless the child at arg1 implements PageVisibility, and that holds for event 3
 * as well.
 */
package com.taobao.wireless.life.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class MainViewGroupHandler extends Handler
{
  final MainViewGroup group;

  MainViewGroupHandler(MainViewGroup paramMainViewGroup)
  {
    this.group = paramMainViewGroup;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    View localView = this.group.getChildAt(paramMessage.arg1);
    if ((localView instanceof PageVisibility))
    {
      switch (paramMessage.what)
      {
      case 1:
        ((PageVisibility)localView).onShow();
        this.group.scrollListener.onSelect(paramMessage.arg1);
        if ((localView instanceof RefreshableView))
          TBS.Page.ctrlClicked(CT.SlideShow, "channel_page_" + paramMessage.arg1);
        break;
      case 2:
        if ((localView != null) && (localView instanceof PageVisibility))
          ((PageVisibility)localView).onHide();
        break;
      case 3:
        this.group.dragging = false;
        break;
      default:
        break;
      }
    }
  }
}
