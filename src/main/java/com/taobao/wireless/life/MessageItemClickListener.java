/*
 * Opens one message from the list. It marks the message read three ways: status 1 in the content
 * provider, the read flag in the MessageBean, and a hidden unread flag on the row. It then starts
 * MessagePageActivity with the message as an extra and logs the click.
 */
package com.taobao.wireless.life;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.message.MessageBean;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;
import com.taobao.wireless.wht.chuangyijie.R;

final class MessageItemClickListener implements View.OnClickListener {
    final MessageListActivity activity;
    final MessageBean message;

    MessageItemClickListener(MessageListActivity messageListActivity, MessageBean messageBean) {
        this.activity = messageListActivity;
        this.message = messageBean;
    }

    @Override
    public final void onClick(View view) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", Integer.valueOf(1));
        // The where clause matches this message's id alone; if no row matches, nothing is updated
        // and the page still opens.
        this.activity.getContentResolver().update(TbWirelessDataProvider.messageUri, contentValues, "message_id=" + this.message.getId(), null);
        this.message.setRead(true);
        view.findViewById(R.id.unread_flag).setVisibility(View.INVISIBLE);
        Intent intent = new Intent();
        intent.setClass(this.activity, MessagePageActivity.class);
        intent.putExtra("_message_item", this.message);
        this.activity.startActivity(intent);
        TBS.Page.ctrlClicked(CT.List, "messagelist_page_message");
    }
}
