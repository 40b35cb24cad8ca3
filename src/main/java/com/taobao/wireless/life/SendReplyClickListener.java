/*
 * Send button handler on the post detail screen. It logs the click, rejects blank input with a
 * toast, and otherwise leaves publishing to a PublishReplyTask that runs after login.
 */
package com.taobao.wireless.life;

import android.view.View;
import android.widget.Toast;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class SendReplyClickListener implements View.OnClickListener {

    final CircleItemActivity activity;

    SendReplyClickListener(CircleItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TBS.Page.ctrlClicked(activity.getPageName(), CT.Button, "tiezidetail_page_sendbutton");
        String text = activity.inputEditText.getText().toString();
        // Whitespace-only input counts as empty, but the untrimmed text is what gets sent.
        if (text.trim().length() == 0) {
            activity.showToast("亲，说点什么吧！", Toast.LENGTH_LONG);
        } else {
            activity.runAfterLogin(new PublishReplyTask(this, text));
        }
    }
}
