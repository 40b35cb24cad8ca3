/*
 * Runs the app's exit cleanup on a background thread: it clears the user session, releases the
 * application singleton's resources, and then shuts down TBS statistics.
 */
package com.taobao.wireless.life;

import com.taobao.statistic.TBS;
import com.taobao.wireless.android.session.UserSession;

final class ExitCleanupThread extends Thread {
     final SlidableMainActivity activity;

    ExitCleanupThread(SlidableMainActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void run() {
        super.run();
        UserSession.clearSession();
        AppHolder application = AppHolder.getInstance();
        application.release();
        // TBS is uninitialized last, after session and app resources are released.
        TBS.uninit();
    }
}
