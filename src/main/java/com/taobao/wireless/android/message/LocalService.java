/*
 * A started service that, on each start, checks for an available network and, if there is one,
 * initialises AppConfig and binds to the in-package service for action
 * com.taobao.wireless.message; with no network it stops at once. The connection and helper objects
 * are made in the constructor, and LoadMessagesTask later unbinds serviceConnection and stops this
 * service.
 */
package com.taobao.wireless.android.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.taobao.wireless.android.config.AppConfig;

public class LocalService extends Service {
  ServiceConnection serviceConnection;
  final RemoteMsgHelper remoteHelper;
  
  public LocalService() {
    this.serviceConnection = new MsgServiceConnection(this);
    this.remoteHelper = new RemoteMsgHelperImpl(this);
  }
  
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    boolean hasConnectivity = false;
    // getActiveNetworkInfo returns null when no network is active, which counts as no
    // connectivity.
    NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
    if (ni != null) {
      hasConnectivity = ni.isAvailable();
    }
    if (hasConnectivity) {
      AppConfig.getInstance().init(this);
      // setPackage limits the implicit intent to this app, and binding through the application
      // context lets the unbind use that same context.
      getApplicationContext().bindService(new Intent("com.taobao.wireless.message").setPackage(getPackageName()), this.serviceConnection, Context.BIND_AUTO_CREATE);
    } else {
      stopSelf();
    }
  }
}
