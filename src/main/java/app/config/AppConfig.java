package app.config;

import app.build.BuildConfig;

public class AppConfig {
    public static final boolean DEBUG = BuildConfig.DEBUG;
}
