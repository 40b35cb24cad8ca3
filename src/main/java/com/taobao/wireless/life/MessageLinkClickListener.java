/*
 * Follows a message's link on its detail page by link type. "http" opens a web link, "item" a
 * commodity and "searchlist" a commodity list. Any other type opens nothing, but the click is
 * logged in every case.
 */
package com.taobao.wireless.life;

import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.message.MessageBean;

final class MessageLinkClickListener implements View.OnClickListener {
    final MessagePageActivity activity;
    final MessageBean message;

    MessageLinkClickListener(MessagePageActivity messagePageActivity, MessageBean messageBean) {
        this.activity = messagePageActivity;
        this.message = messageBean;
    }

    @Override
    public final void onClick(View view) {
        if (this.message.getLinkType().equals("http")) {
            MessagePageActivity.openWebLink(this.activity, this.message);
        } else if (this.message.getLinkType().equals("item")) {
            MessagePageActivity.openCommodity(this.activity, this.message);
        } else if (this.message.getLinkType().equals("searchlist")) {
            MessagePageActivity.openCommodityList(this.activity, this.message);
        }
        TBS.Page.ctrlClicked(CT.Button, "messagedetail_page_messagebutton");
    }
}
