/*
 * Application subclass that sets up app-wide helpers when the process starts, keeps a static
 * handle to itself, tracks started activities in ActivityStack and passes memory-pressure signals
 * on to Glide's caches. attachBaseContext runs before onCreate, so MultiDex is installed before
 * init touches any helper. getInstance returns null until init has run.
 */
package com.sysazo.tv.app;

import androidx.multidex.MultiDex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import app.config.AppConfig;
import app.util.ActivityStack;
import app.util.AppInfo;
import app.util.Logger;
import app.util.ResourceUtils;
import com.media.app.util.ServiceInit;
import com.media.app.util.ThirdPartyInit;
import app.util.ToastUtils;

import com.tencent.bugly.crashreport.CrashReport;

public class App extends Application {

    /**
     * Set at the start of init and read through getInstance.
     */
    private static Application instance;
    /**
     * Process-wide flag with a static getter and setter; it is held only in memory, so it is false
     * again after every process restart.
     */
    private static boolean privateMode = false;

    @Override
    public void onCreate() {
        super.onCreate();
        init();

    }

    public void init() {
        // Assigned first so that any helper later in this method that calls getInstance gets this
        // object rather than null.
        instance = this;
        registerActivityCallbacks();
        ToastUtils.init(this);
        ResourceUtils.setContext(this);
        AppInfo.init(this);
        ThirdPartyInit.init(this);
        ServiceInit.init(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", AppConfig.DEBUG);
    }


    public static Application getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads classes from secondary dex files; it has to run here, before onCreate, or classes
        // outside the main dex could fail to load.
        MultiDex.install(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.info("level:" + level);
        // Glide frees cache memory according to the trim level passed on.
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.info("onLowMemory");
        // Drops Glide's whole in-memory cache, a stronger step than trimMemory.
        Glide.get(this).clearMemory();
    }

    private void registerActivityCallbacks() {
        final ActivityStack activityStack = ActivityStack.getInstance();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Pushed on start and removed on stop, so ActivityStack holds only activities that
                // are started and not yet stopped; an activity started again after stopping is
                // pushed again.
                activityStack.push(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityStack.remove(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

        });
    }

    public static boolean isPrivateMode() {
        return privateMode;
    }

    public static void setPrivateMode(boolean privateMode) {
        App.privateMode = privateMode;
    }
}
