/*
 * Builds the OkHttp clients used for API calls, each with body-level logging, cache saving and
 * decryption interceptors and 15-second timeouts. getClient keeps one shared client and builds it
 * on first use. getKeyedClient builds a new client on every call, passing its key to the
 * cache-saving interceptor.
 */
package app.net;

import app.net.interceptor.CacheSaveInterceptor;
import app.net.interceptor.DecryptInterceptor;
import app.net.interceptor.logging.HttpLogger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * HTTP client factory
 */
public class HttpClientFactory {

    /**
     * Lazily filled by getClient and then reused for every later call.
     */
    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            // OkHttp runs application interceptors in the order they are added on the way out and
            // in reverse order on the way back, so DecryptInterceptor is the first of the three to
            // handle each response and the logger is the last.
            client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .addInterceptor(new CacheSaveInterceptor())
                    .addInterceptor(new DecryptInterceptor())
                    .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                    .build();

        }
        return client;
    }

    /**
     * Not cached: each call gives a separate client whose CacheSaveInterceptor carries localKey.
     */
    public static OkHttpClient getKeyedClient(String localKey) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(new CacheSaveInterceptor(localKey))
                .addInterceptor(new DecryptInterceptor())
                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .build();
    }

}
