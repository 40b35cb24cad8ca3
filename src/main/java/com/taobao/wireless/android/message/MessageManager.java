package com.taobao.wireless.android.message;

import android.content.Context;

/**
 * Starts the message polling of the app (the repeating alarm of MessageAlarmScheduler).
 */
public final class MessageManager {

  public static void start(Context context) {
    MessageAlarmScheduler.getInstance(context);
  }
}
