/*
 * Click handler for one cell of a CustomOperateGrid. It opens the cell's LinkItem through
 * MainCustomView.openLink, then logs a TBS click whose name depends on the grid type.
 */
package com.taobao.wireless.life.view;

import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.life.market.model.LinkItem;

final class GridItemClickListener
  implements View.OnClickListener
{
  final CustomOperateGrid grid;
  final LinkItem item;
  final String type;
  final int index;

  GridItemClickListener(CustomOperateGrid paramCustomOperateGrid, LinkItem paramLinkItem, String paramString, int paramInt)
  {
    this.grid = paramCustomOperateGrid;
    this.item = paramLinkItem;
    this.type = paramString;
    this.index = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
    MainCustomView.openLink(this.grid.context, this.item);
    // infoImage cells log a one-based name, so index 0 logs home_page_ninegridpic_1. Unknown types
    // log nothing.
    if (this.type.equals("infoImage"))
      TBS.Page.ctrlClicked(CT.Image, "home_page_ninegridpic_" + (1 + this.index));
    else if (this.type.equals("newItems"))
      TBS.Page.ctrlClicked(CT.Image, "home_page_newgoods");
    else if (this.type.equals("topItems"))
      TBS.Page.ctrlClicked(CT.Image, "home_page_hotgoods");
  }
}
