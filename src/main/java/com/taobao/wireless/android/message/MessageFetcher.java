/*
 * Asks the message server for messages newer than a stored id and turns the JSON reply into a list
 * of MessageBean. fetchMessages reads the last id from the default preferences, requestMessages
 * posts it with the session and device tokens, and parseMessages keeps the reply only when it
 * reports success. IO errors and rejected or empty replies give null rather than an empty list, so
 * callers must check for null.
 */
package com.taobao.wireless.android.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpFetcher;
import com.taobao.wireless.android.net.NetConstants;
import com.taobao.wireless.android.session.UserSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageFetcher {
  public static List fetchMessages(Context context) {
    SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
    // LoadMessagesTask writes this key as the highest numeric id it stored; it reads 0 before any
    // has been saved.
    int lastId = preference.getInt("message_id", 0);
    return requestMessages(String.valueOf(lastId));
  }

  private static List requestMessages(String lastId) {
    List messages = null;
    BizRequest request = new BizRequest();
    request.putString("module", "messageService");
    request.putString("action", "getMessage");
    request.putString("api_version", "1.2.0");
    request.putString("last_id", lastId);
    request.putString("token", UserSession.sid);
    request.putString("device_token", AppConfig.getInstance().deviceToken);
    // Only IOException is caught; other exceptions from the post or the parse reach the caller.
    try {
      // The request parameters carry the user and device tokens, so only the last id is logged.
      Log.d("message", "get message request, last_id = " + lastId);
      JSONObject json = BizResponse.parseJson(HttpFetcher.instance.postWithParams(
          NetConstants.MESSAGE_HOST,
          request.getParams(), null));
      Log.d("message", "get message result = " + json);
      messages = parseMessages(json);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return messages;
  }
  
  private static List parseMessages(JSONObject json) {
    List messages = null;
    if (json != null) {
      int result = json.optInt("result");
      int count = json.optInt("count");
      // result must be exactly 1 and count positive; count only gates parsing, and the loop
      // follows messageList's length, so result 1, count 2 and three entries give three beans.
      if (result == 1 && count > 0) {
        JSONArray jsonMessages = json.optJSONArray("messageList");
        if (jsonMessages != null) {
          messages = new ArrayList();
          for (int i = 0; i < jsonMessages
              .length(); i++) {
            // optJSONObject returns null for an entry that is not an object, and such an entry
            // still becomes a bean whose fields are all null.
            JSONObject message = jsonMessages.optJSONObject(i);
            MessageBean messageBean = new MessageBean(message);
            messages.add(messageBean);
          }
        }
      }
    }
    return messages;
  }
}
