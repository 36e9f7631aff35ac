package app.net.interceptor.logging;

import app.util.Logger;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Sends OkHttp's request and reply log to the app's Logger.
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Logger.d(message);
    }
}
