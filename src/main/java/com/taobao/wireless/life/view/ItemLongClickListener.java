/*
 * Long-press listener that stores the pressed item, read from the view's tag, as the adapter's
 * selectedItem. It consumes the event by returning true.
 */
package com.taobao.wireless.life.view;

import android.view.View;

import com.taobao.wireless.life.market.model.PageItem;

final class ItemLongClickListener
  implements View.OnLongClickListener
{
  final ShowCaseAdapter adapter;

  ItemLongClickListener(ShowCaseAdapter paramShowCaseAdapter)
  {
    this.adapter = paramShowCaseAdapter;
  }

  @Override
  public final boolean onLongClick(View paramView)
  {
    this.adapter.selectedItem = ((PageItem)paramView.getTag());
    return true;
  }
}
