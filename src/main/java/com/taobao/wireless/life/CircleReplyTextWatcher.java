/*
 * Tracks the reply input on the circle item screen after each edit and updates the length hint
 * below it.
 */
package com.taobao.wireless.life;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

final class CircleReplyTextWatcher implements TextWatcher {

    final CircleItemActivity activity;

    CircleReplyTextWatcher(CircleItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length comes from the activity's input field rather than from s, so it is the full
        // text after the edit.
        int length = activity.inputEditText.getText().length();
        // Only an exact 140 shows the toast, so it appears when the text reaches that length and
        // not on every later edit.
        if (length == 140)
            activity.showToast("亲，只能输入140个字哦！", Toast.LENGTH_LONG);
        activity.inputLimitHint.setText(length + "/140");
        // The counter is visible only once the input wraps past one line; a single line hides it.
        if (activity.inputEditText.getLineCount() > 1)
            activity.inputLimitHint.setVisibility(View.VISIBLE);
        else
            activity.inputLimitHint.setVisibility(View.GONE);
    }
}
