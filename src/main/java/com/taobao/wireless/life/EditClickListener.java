package com.taobao.wireless.life;

import android.view.View;
import android.widget.ImageView;

import com.taobao.wireless.wht.chuangyijie.R;

/**
 * Toggles edit mode. The view's tag holds the state: null or 1 means not editing, 2 means editing.
 */
final class EditClickListener implements View.OnClickListener {
    final MessageListActivity activity;

    EditClickListener(MessageListActivity messageListActivity) {
        this.activity = messageListActivity;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        // Entering edit mode shows the confirm icon and hides the back button.
        if (tag == null || 1 == ((Integer) tag).intValue()) {
            MessageListActivity.setEditMode(this.activity, true);
            ((ImageView) view).setImageResource(R.drawable.queren_selector);
            view.setTag(Integer.valueOf(2));
            this.activity.setLeftButtonVisible(false);
            return;
        }
        // Leaving edit mode restores the edit icon and shows the back button again.
        MessageListActivity.setEditMode(this.activity, false);
        view.setTag(Integer.valueOf(1));
        ((ImageView) view).setImageResource(R.drawable.bianji_selector);
        this.activity.setLeftButtonVisible(true);
    }
}
