/*
 * Dialog button listener that closes the dialog it was clicked in, whichever button was pressed.
 */
package com.taobao.wireless.life.view;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final RefreshableView view;

  DismissClickListener(RefreshableView paramRefreshableView)
  {
    this.view = paramRefreshableView;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
