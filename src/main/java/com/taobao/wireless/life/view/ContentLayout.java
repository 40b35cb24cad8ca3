package com.taobao.wireless.life.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The content of a BrowseScrollView: its item views, placed by their margins, and the loading
 * view. A removed item view is reported to the page manager.
 */
final class ContentLayout extends RelativeLayout
{
  final BrowseScrollView scrollView;

  ContentLayout(BrowseScrollView paramBrowseScrollView, Context paramContext)
  {
    super(paramContext);
    this.scrollView = paramBrowseScrollView;
  }

  @Override
  public final void onViewRemoved(View paramView)
  {
    super.onViewRemoved(paramView);
    if (this.scrollView.getPageManager() != null)
      this.scrollView.getPageManager().onViewRemoved(paramView);
  }
}
