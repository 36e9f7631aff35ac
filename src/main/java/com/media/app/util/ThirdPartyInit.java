package com.media.app.util;

import android.app.Application;

import app.config.AppConfig;
import app.util.Logger;
import butterknife.ButterKnife;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Sets up the libraries that need it before the first screen.
 */
public class ThirdPartyInit {

    public static void init(Application application) {
        ButterKnife.setDebug(AppConfig.DEBUG);
        // A request that fails after its screen has gone has no observer left; log it.
        RxJavaPlugins.setErrorHandler(e -> Logger.error("undeliverable: " + e));
    }
}
