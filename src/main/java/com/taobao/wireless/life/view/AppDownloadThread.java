/*
 * Background thread started for one AppItem; it reports everything by messages to the view's
 * handler and touches no views itself. It first checks that external storage is mounted, then
 * fetches the download address as a stream. The stream is copied into the public Downloads folder
 * under the last path segment of the address.
 */
package com.taobao.wireless.life.view;

import android.os.Environment;
import android.os.Handler;

import com.taobao.wireless.android.net.HttpFetcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fetches an app's file into the download folder of the external storage and tells DownloadToastHandler:
 * 1 started, 2 done, 3 failed (with the name), 4 no SD card, 5 network failure.
 */
final class AppDownloadThread extends Thread {
    final AppRecommendView view;
    final AppItem app;

    AppDownloadThread(AppRecommendView view, AppItem app) {
        this.view = view;
        this.app = app;
    }

    @Override
    public final void run() {
        Handler handler = view.handler;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            handler.sendEmptyMessage(4);
            return;
        }
        // The app name travels as the message obj of codes 1, 2 and 3.
        handler.sendMessage(handler.obtainMessage(1, app.getName()));
        InputStream in;
        try {
            in = HttpFetcher.instance.get(app.getDownloadUrl());
        } catch (IOException e) {
            in = null;
        }
        // A null stream and an IOException from the fetch both end as message 5.
        if (in == null) {
            handler.sendEmptyMessage(5);
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String url = app.getDownloadUrl();
        // The file takes everything after the last '/' of the address; an address without '/' is
        // used whole as the name.
        File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        OutputStream out = null;
        try {
            // The result of mkdirs is not checked; if the folder still cannot hold the file,
            // FileOutputStream throws and message 3 is sent.
            dir.mkdirs();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Sent only after read returns -1, the end of the stream.
            handler.sendMessage(handler.obtainMessage(2, app.getName()));
        } catch (IOException e) {
            handler.sendMessage(handler.obtainMessage(3, app.getName()));
        } finally {
            // Both streams are closed whatever happened; in cannot be null here because of the
            // check above.
            try {
                in.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
