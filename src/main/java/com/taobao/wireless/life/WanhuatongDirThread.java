/*
 * Clears the "wanhuatong" cache directory on external storage on a worker thread, then tells the
 * activity through its handler that the work is done.
 */
package com.taobao.wireless.life;

import android.os.Environment;

import java.io.File;

final class WanhuatongDirThread extends Thread {
    final MoreUnitActivity activity;

    WanhuatongDirThread(MoreUnitActivity actvt) {
        this.activity = actvt;
    }

    @Override
    final public void run() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED, so nothing is cleared when external
        // storage is absent or read-only.
        if (Environment.getExternalStorageState().equals("mounted")) {
            File storageDir = Environment.getExternalStorageDirectory();
            if (storageDir != null) {
                String dirPath = storageDir.toString() + "/wanhuatong/";
                File dir = new File(dirPath);
                if (dir.exists()) {
                    // The directory is cleared only if it already exists; it is never created
                    // here.
                    MoreUnitActivity.clearCacheDirectory(this.activity, dir);
                }
            }
        }
        // Message 1 is sent whether or not anything was cleared, so the activity always gets its
        // completion signal.
        this.activity.handler.sendEmptyMessage(1);
    }
}
