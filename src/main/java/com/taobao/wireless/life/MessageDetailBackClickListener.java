/*
 * Back button of the message detail page: a click only finishes MessagePageActivity.
 */
package com.taobao.wireless.life;

import android.view.View;

final class MessageDetailBackClickListener implements View.OnClickListener {
    final MessagePageActivity activity;

    MessageDetailBackClickListener(MessagePageActivity messagePageActivity) {
        this.activity = messagePageActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
