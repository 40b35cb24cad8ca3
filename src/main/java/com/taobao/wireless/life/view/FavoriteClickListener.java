/*
 * Dialog button listener that opens MyFavoriteActivity through the RefreshableView's context,
 * whichever button was pressed. It does not call dismiss itself.
 */
package com.taobao.wireless.life.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.taobao.wireless.life.market.MyFavoriteActivity;

final class FavoriteClickListener
  implements DialogInterface.OnClickListener
{
  final RefreshableView view;

  FavoriteClickListener(RefreshableView paramRefreshableView)
  {
    this.view = paramRefreshableView;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent = new Intent(this.view.context, MyFavoriteActivity.class);
    this.view.context.startActivity(localIntent);
  }
}
