/*
 * Warns when the feedback text reaches 200 characters. After each change it checks the edit
 * field's length and shows a toast at 200 or more.
 */
package com.taobao.wireless.life;

import android.text.Editable;
import android.text.TextWatcher;

final class FeedbackTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The toast repeats on every further change while the length stays at 200 or more; it does
        // not block input.
        if (this.activity.contentEdit.getText().length() >= 200) {
            FeedbackActivity.toast(this.activity, "内容最多输入200个字哦！");
        }
    }
}
