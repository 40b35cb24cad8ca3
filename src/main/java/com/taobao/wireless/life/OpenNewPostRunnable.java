/*
 * Opens the new-post editor from the list screen, reaching the list activity through the click
 * listener and its adapter; being a Runnable, it can be posted to run later rather than inline.
 */
package com.taobao.wireless.life;

import android.content.Intent;

final class OpenNewPostRunnable implements Runnable {
    final OpenPostClickListener holder;

    OpenNewPostRunnable(OpenPostClickListener openPostClickListener) {
        this.holder = openPostClickListener;
    }

    public final void run() {
        Intent intent = new Intent();
        intent.setClass(this.holder.adapter.listActivity.getApplicationContext(), CircleNewPostActivity.class);
        this.holder.adapter.listActivity.startActivity(intent);
    }
}
