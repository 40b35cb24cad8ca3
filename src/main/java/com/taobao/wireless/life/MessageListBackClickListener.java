/*
 * Back button of the message list: a click only finishes MessageListActivity.
 */
package com.taobao.wireless.life;

import android.view.View;

final class MessageListBackClickListener implements View.OnClickListener {
    final MessageListActivity activity;

    MessageListBackClickListener(MessageListActivity messageListActivity) {
        this.activity = messageListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
