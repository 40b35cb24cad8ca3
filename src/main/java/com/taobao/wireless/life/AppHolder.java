/*
 * Holds process-wide app state in a lazily created singleton. init stores the application context,
 * builds a file cache, and starts the shared cache facade, cache router and HTTP fetcher from the
 * given context. release purges expired cache entries and clears the initialized flag.
 */
package com.taobao.wireless.life;

import android.content.Context;

import com.taobao.wireless.android.cache.CacheFacade;
import com.taobao.wireless.android.cache.CacheRouter;
import com.taobao.wireless.android.cache.FileCache;
import com.taobao.wireless.android.net.HttpFetcher;

public final class AppHolder {
    private static AppHolder instance;
    public Context appContext;
    public FileCache fileCache;
    private boolean initialized = false;
    public String networkType = "wifi";

    private AppHolder() {
    }

    public static AppHolder getInstance() {
        if (instance == null) {
            instance = new AppHolder();
        }
        return instance;
    }

    public final void init(Context context) {
        this.initialized = true;
        // Only the application context is kept, so this long-lived singleton holds no activity.
        this.appContext = context.getApplicationContext();
        this.fileCache = new FileCache(context);
        CacheFacade.instance.init(context);
        CacheRouter.getInstance().init(context);
        HttpFetcher.instance.init(context);
    }

    public final void release() {
        CacheFacade.instance.purgeExpired();
        this.initialized = false;
    }
}
