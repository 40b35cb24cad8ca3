package com.taobao.wireless.life;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowInputRunnable implements Runnable {
    final CircleNewPostActivity activity;

    ShowInputRunnable(CircleNewPostActivity circleNewPostActivity) {
        this.activity = circleNewPostActivity;
    }

    public final void run() {
        // The field takes focus first, since the soft keyboard attaches to the focused view.
        this.activity.inputEditText.requestFocus();
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.inputEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
