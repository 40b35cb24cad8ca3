/*
 * Sends a one-off startup report on a worker thread: a GET request whose query holds the channel
 * id ttid, the device identifiers imei and imsi, the device model, and the action value
 * "startup1". Nothing is sent when ttid is empty, and an IOException is only printed.
 */
package com.taobao.wireless.life;

import android.os.Build;
import android.text.TextUtils;

import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.android.net.HttpFetcher;

import java.io.IOException;
import java.net.URLEncoder;

final class StartupCheckAltThread extends Thread {
    final SlidableMainActivity activity;

    StartupCheckAltThread(SlidableMainActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void run() {
        try {
            // TextUtils.isEmpty treats both null and "" as empty, so the report is skipped in
            // either case.
            if (!TextUtils.isEmpty(AppConfig.getInstance().ttid)) {
                String url = "https://m.shop.example/syscheck.htm?ttid=" + URLEncoder.encode(AppConfig.getInstance().ttid)
                        + "&imei=" + AppConfig.getInstance().imei
                        + "&imsi=" + AppConfig.getInstance().imsi
                        + "&clt_pmodel=" + URLEncoder.encode(Build.DEVICE)
                        + "&clt_act=startup1";
                // The response is not read; only making the request matters here.
                HttpFetcher.instance.get(url);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
