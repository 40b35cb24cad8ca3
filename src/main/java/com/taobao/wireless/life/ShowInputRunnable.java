package com.taobao.wireless.life;

import android.view.inputmethod.InputMethodManager;

final class ShowInputRunnable implements Runnable {
    final CircleNewPostActivity activity;

    ShowInputRunnable(CircleNewPostActivity circleNewPostActivity) {
        this.activity = circleNewPostActivity;
    }

    public final void run() {
        // The field takes focus first, since the soft keyboard attaches to the focused view. Flag
        // 1 is SHOW_IMPLICIT.
        this.activity.inputEditText.requestFocus();
        ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput(this.activity.inputEditText, 1);
    }
}
