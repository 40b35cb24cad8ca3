/*
 * Click listener for one checkbox of an ExpandView. A checked box passes its position and the
 * box's view id to onValueChecked, and an unchecked box clears that position through
 * onValueUnchecked. Either way, the view's ExpandListener, if one is set, is then told the
 * selection changed.
 */
package com.taobao.wireless.life.view;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener
  implements View.OnClickListener
{
  final ExpandView view;
  final int position;

  CheckBoxClickListener(ExpandView paramExpandView, int paramInt)
  {
    this.view = paramExpandView;
    this.position = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
    CheckBox localCheckBox = (CheckBox)paramView;
    if (localCheckBox.isChecked())
    {
      ExpandView.onValueChecked(this.view, this.position, localCheckBox.getId());
    }
    else
    {
      ExpandView.onValueUnchecked(this.view, this.position);
    }
    if (this.view.listener != null)
      this.view.listener.onChanged();
  }
}
