/*
 * Seeds the shared AppConfig singleton at application start with the context, the debug flag, the
 * app name and the signature from BuildConfig. It then runs DevelopUtil.initDevelop and logs the
 * app info that AppConfig reports.
 */
package com.zenvavik.relax;

import android.app.Application;
import android.util.Log;

import com.common.config.AppConfig;
import com.dev.DevelopUtil;

public class CenterApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().setContext(this);
        AppConfig.getInstance().setDebug(BuildConfig.DEBUG);
        AppConfig.getInstance().setAppName(BuildConfig.appName);
        AppConfig.getInstance().setSignature(BuildConfig.signature);
        DevelopUtil.initDevelop();
        Log.e("TAG", "onCreate: " + AppConfig.getInstance().getAppInfo());
    }
}
