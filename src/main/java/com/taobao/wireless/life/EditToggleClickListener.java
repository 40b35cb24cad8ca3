/*
 * Toggles the shopping cart between browsing and editing. The toggle view's Integer tag records
 * the current mode, and the icon, the left button and the list's editing flag are switched
 * together.
 */
package com.taobao.wireless.life;

import android.view.View;
import android.widget.ImageView;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.wht.chuangyijie.R;

final class EditToggleClickListener implements View.OnClickListener {
    final ShoppingCartListActivity activity;

    EditToggleClickListener(ShoppingCartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Tag 2 (or any value other than 1) means editing is on, so this branch leaves editing,
        // sets the tag to 1 and restores the edit icon. A null tag or tag 1 goes to the else
        // branch, so the very first tap always enters editing.
        if (view.getTag() != null && 1 != ((Integer)view.getTag()).intValue()) {
            this.activity.cartItemList.setEditing(false);
            view.setTag(Integer.valueOf(1));
            ((ImageView)view).setImageResource(R.drawable.bianji_selector);
            // The left button is hidden while editing and shown again afterwards, so it cannot be
            // used while items are being edited.
            this.activity.setLeftButtonVisible(true);
        } else {
            this.activity.cartItemList.setEditing(true);
            ((ImageView)view).setImageResource(R.drawable.queren_selector);
            view.setTag(Integer.valueOf(2));
            this.activity.setLeftButtonVisible(false);
            // Only entering edit mode is logged; leaving it records no statistics event.
            TBS.Page.ctrlClicked(CT.Button, "shoppingcart_page_editbutton");
        }
    }

}
