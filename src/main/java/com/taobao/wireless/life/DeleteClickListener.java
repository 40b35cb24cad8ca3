/*
 * Delete button for one message row. The activity, row view and message are captured when the row
 * is bound, and a click passes all three to MessageListActivity.deleteMessage.
 */
package com.taobao.wireless.life;

import android.view.View;

import com.taobao.wireless.android.message.MessageBean;

final class DeleteClickListener implements View.OnClickListener {
    final MessageListActivity activity;
    final View itemView;
    final MessageBean message;

    DeleteClickListener(MessageListActivity messageListActivity, View view, MessageBean messageBean) {
        this.activity = messageListActivity;
        this.itemView = view;
        this.message = messageBean;
    }

    @Override
    public final void onClick(View view) {
        MessageListActivity.deleteMessage(this.activity, this.itemView, this.message);
    }
}
