/*
 * Application subclass that publishes itself as a static context and starts the device
 * configuration and app holder singletons.
 */
package com.taobao.wireless.life;

import android.app.Application;
import android.content.Context;

import com.taobao.wireless.android.config.AppConfig;

public class AppConfigure extends Application
{
  public static Context context;
  AppConfig deviceInfo = AppConfig.getInstance();
  AppHolder appHolder = AppHolder.getInstance();

  public void onCreate()
  {
    super.onCreate();

    // context is set before the init calls and before anything uses HttpFetcher or
    // fillCommonParams, both of which read it.
    context = this;
    this.deviceInfo.init(this);
    this.appHolder.init(this);
  }
}
