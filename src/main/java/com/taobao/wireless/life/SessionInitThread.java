/*
 * Initializes the user session on a worker thread, using the main activity as the context for both
 * getInstance and init.
 */
package com.taobao.wireless.life;

import com.taobao.wireless.android.session.UserSession;

final class SessionInitThread extends Thread {
    final SlidableMainActivity activity;

    SessionInitThread(SlidableMainActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void run() {
        UserSession.getInstance(this.activity).init(this.activity);
    }
}
