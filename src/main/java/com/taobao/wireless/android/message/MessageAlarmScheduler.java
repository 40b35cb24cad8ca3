/*
 * Schedules LocalService to start repeatedly through AlarmManager, once per process: the alarm is
 * set in the private constructor, and getInstance builds that single instance on its first call
 * and returns it afterwards.
 */
package com.taobao.wireless.android.message;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class MessageAlarmScheduler {
  private static MessageAlarmScheduler instance;

  private MessageAlarmScheduler(Context context) {
    AlarmManager am = (AlarmManager) 
        context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(context, LocalService.class);
    // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
    // scheduling again in a new process replaces the alarm instead of adding one; RTC_WAKEUP wakes
    // the device, and the first start is immediate.
    PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    // Poll for new messages every two hours.
    am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 7200000L, pi);
    Log.d("message", "setMessageRepeat");
  }

  public static MessageAlarmScheduler getInstance(Context context) {
    // Not synchronized; the null check only guards against repeat calls on one thread.
    if (instance == null) {
      instance = new MessageAlarmScheduler(context);
    }
    return instance;
  }
}
