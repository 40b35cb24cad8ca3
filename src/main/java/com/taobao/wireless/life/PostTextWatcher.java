/*
 * Keeps a character counter beside the post input, showing the current length out of 140 after
 * every edit and warning once the text grows to the limit.
 */
package com.taobao.wireless.life;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;

final class PostTextWatcher implements TextWatcher {
    final CircleNewPostActivity activity;
    final TextView counterView;
    /**
     * Length after the previous edit, so the warning fires only on growth to exactly 140: going
     * from 139 to 140 warns, while further edits that stay at 140 do not.
     */
    private int lastLength = 0;

    PostTextWatcher(CircleNewPostActivity circleNewPostActivity, TextView numberView) {
        this.activity = circleNewPostActivity;
        this.counterView = numberView;
    }

    public final void afterTextChanged(Editable editable) {
        int length = editable.length();
        this.counterView.setText(length + "/140");
        if (this.lastLength < length && length == 140) {
            this.activity.showToast("亲，只能输入140个字哦！", Toast.LENGTH_LONG);
        }
        this.lastLength = length;
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
