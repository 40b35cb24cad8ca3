/*
 * Click listener tied to an ErrorView; its onClick has an empty body, so a click routed here
 * changes nothing.
 */
package com.taobao.wireless.life.view;

import android.view.View;

final class ErrorViewClickListener
  implements View.OnClickListener
{
  final ErrorView errorView;

  ErrorViewClickListener(ErrorView paramErrorView)
  {
    this.errorView = paramErrorView;
  }

  @Override
  public final void onClick(View paramView)
  {
  }
}
