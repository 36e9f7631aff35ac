package app.net;

import app.net.interceptor.CacheSaveInterceptor;
import app.net.interceptor.DecryptInterceptor;
import app.net.interceptor.logging.HttpLogger;

import f.z;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * HTTP client factory
 */
public class HttpClientFactory {

    private static z client;

    public static z getClient() {
        if (client == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
            interceptor.e(HttpLoggingInterceptor.Level.BODY);

            client = new z.b_2()
                    .a(interceptor)
                    .a(new CacheSaveInterceptor())
                    .a(new DecryptInterceptor())
                    .g(15 * 1000, TimeUnit.MILLISECONDS)
                    .y(15 * 1000, TimeUnit.MILLISECONDS)
                    .d();

        }
        return client;
    }

    public static z getKeyedClient(String localKey) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
        interceptor.e(HttpLoggingInterceptor.Level.BODY);

        return new z.b_2()
                .a(interceptor)
                .a(new CacheSaveInterceptor(localKey))
                .g(15 * 1000, TimeUnit.MILLISECONDS)
                .y(15 * 1000, TimeUnit.MILLISECONDS)
                .d();
    }

}
