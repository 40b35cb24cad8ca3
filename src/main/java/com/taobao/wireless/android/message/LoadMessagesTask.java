/*
 * Fetches new messages off the main thread, stores them, and alerts the user, using the
 * LocalService it was built with for its context. doInBackground saves the last fetched id as a
 * string in the message_info preferences and inserts each message as an unread row through the
 * message content URI. It also raises the highest numeric id kept under message_id in the default
 * preferences, which MessageFetcher sends as last_id next time. It then counts unread rows to
 * decide on a notification and broadcasts the packageName.messages action. onPostExecute unbinds
 * the service's connection and stops the service, so a completed run ends the LocalService.
 */
package com.taobao.wireless.android.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.taobao.wireless.life.WelcomeActivity;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;

import java.util.List;

final class LoadMessagesTask extends AsyncTask {
  final LocalService service;

  LoadMessagesTask(final LocalService service) {
    this.service = service;
  }

  protected final Object doInBackground(Object[] params) {
    List messages = MessageFetcher.fetchMessages(service.getApplicationContext());
    Log.d("message", "doLoadMessages");
    if ((messages != null) && (messages.size() > 0)) {
      Context context = service.getApplicationContext();
      // This is the id of the list's last element as the server ordered it, not necessarily the
      // largest, and it goes to a different preferences file than the numeric id saved below.
      String messageId = ((MessageBean) messages.get(messages.size() - 1)).getId();
      SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("message_info", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("message_id", messageId);
      editor.commit();
      context = service.getApplicationContext();
      int maxId = 0;
      for (int i= 0;i<messages.size();i++) { // save messages 
        MessageBean message = (MessageBean) messages.get(i);
        ContentValues contentValues = new ContentValues();
        contentValues.put("message_id", message.getId());
        contentValues.put("message_title", message.getTitle());
        contentValues.put("message_content", message.getContent());
        contentValues.put("link_type", message.getLinkType());
        // Status 0 marks a row unread; the notification query below counts every status=0 row,
        // including rows left from earlier runs.
        contentValues.put("status", 0);
        contentValues.put("link_url", message.getLink());
        // create_time is the local insert time in milliseconds, not a time taken from the server.
        contentValues.put("create_time", System.currentTimeMillis());
        Uri uri = TbWirelessDataProvider.messageUri;
        context.getContentResolver().insert(uri, contentValues);
        try {
          // Non-integer ids are skipped; maxId stays 0 if none parse. Ids "12", "7", "x" give 12.
          int id = Integer.valueOf(message.getId());
          if (maxId< id) {
            maxId = id;
          }
        } catch (NumberFormatException e) {
        }
      }
      // save message_id
      SharedPreferences messageInfo =  PreferenceManager.getDefaultSharedPreferences(context);
      int messagesId = messageInfo.getInt("message_id", 0);
      // Only a larger id is written, so the stored last_id never moves back; with no numeric ids
      // maxId is 0 and nothing is written.
      if (maxId > messagesId) {
        SharedPreferences.Editor messageEditor = messageInfo.edit();
        messageEditor.putInt("message_id", maxId);
        messageEditor.commit();
      }
      fireNotification:
      if ((messages != null) && (messages.size() > 0)) { // fire message notification
        // messagesId is reused here to hold the number of unread rows in the whole table; it stays
        // 0 if the query returns no cursor.
        ContentResolver contentResolver = context.getContentResolver();
        Cursor c = contentResolver.query(TbWirelessDataProvider.messageUri, 
            new String[] {"message_id"}, "status=0", null, null);
        messagesId = 0;
        if (c != null) {
           messagesId = c.getCount();
           c.close();
        }
        String title;
        String content;
        // Example: 1 fetched and 1 unread shows that message's own title and content; 3 fetched
        // and 5 unread shows the count text with 5; 2 fetched and 1 unread, or 1 fetched and 0
        // unread, breaks out of the labeled block and posts nothing.
        if (messages.size() != 1 || messagesId != 1) {
          if (messagesId<=1) {
            break fireNotification;
          }
           title = content = "你有" + messagesId + "条新消息";
        } else {
          title = ((MessageBean)messages.get(0)).getTitle();
          content = ((MessageBean)messages.get(0)).getContent();
        }
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // The icon is looked up by name at run time, and getIdentifier returns 0 if no such
        // drawable exists.
        int id = resources.getIdentifier("message_icon", "drawable", packageName);
        Notification notification = new Notification(id, title, System.currentTimeMillis());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        Intent intent = new Intent();
        intent.setClass(context, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(context.getPackageName()+".messages");
        // The PendingIntent opens WelcomeActivity with the packageName.messages action;
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and updates it instead of making a
        // second one.
        notification.setLatestEventInfo(context, title, content, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1325 makes each run replace the previous message notification rather than
        // stack a new one.
        notificationManager.cancel(1325);
        notificationManager.notify(1325, notification);
      }
      // This broadcast goes out whenever the fetch returned messages, even when no notification
      // was posted.
      context = service.getApplicationContext();
      Intent intent = new Intent();
      String packageName = context.getPackageName();
      intent.setAction(packageName+".messages");
      context.sendBroadcast(intent);
    }
    return null;
  }

  /**
   * Runs on the main thread after doInBackground; the unbind uses the application context because
   * LocalService.onStart bound serviceConnection through that same context.
   */
  protected final void onPostExecute(Object object) {
    service.getApplicationContext().unbindService(service.serviceConnection);
    service.stopSelf();
  }
}
