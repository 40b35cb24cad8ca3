package com.taobao.wireless.android.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The message service that LocalService binds with the action com.taobao.wireless.message.
 */
public class MessageService extends Service {
  @Override
  public IBinder onBind(Intent intent) {
    return new RemoteMsgServiceImpl(this);
  }
}
