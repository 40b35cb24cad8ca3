/*
 * Opens MyFavoriteActivity from the browse view's context, reached through the gesture listener's
 * view, when the dialog button is clicked; the dialog is not dismissed here.
 */
package com.taobao.wireless.life.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.taobao.wireless.life.market.MyFavoriteActivity;

final class OpenFavoriteListener implements DialogInterface.OnClickListener {
    final CommodityGestureListener parent;

    OpenFavoriteListener(CommodityGestureListener listener) {
        this.parent = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(parent.view.context,
                    MyFavoriteActivity.class);
            parent.view.context.startActivity(intent);
    }
}
