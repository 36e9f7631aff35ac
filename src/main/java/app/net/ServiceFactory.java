/*
 * Lazy singleton that turns a base URL and an OkHttp client into an ApiService through one shared
 * RetrofitFactory. Each getter builds a new ApiService on every call. The default and plain
 * getters share the single client from HttpClientFactory, while the keyed getter uses a fresh
 * keyed client.
 */
package app.net;

import app.base.retrofit.RetrofitFactory;
import app.net.api.ApiService;

/**
 * service factory
 */
public class ServiceFactory {
    private RetrofitFactory retrofit;
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ServiceFactory instance = null;

    private ServiceFactory() {
        retrofit = new RetrofitFactory();
    }

    public static ServiceFactory getInstance() {
        if (instance == null) {
            // The lock is taken on RetrofitFactory.class, and the second null check stops two
            // threads that both passed the first check from creating two instances.
            synchronized (RetrofitFactory.class) {
                if (instance == null) {
                    instance = new ServiceFactory();
                }
            }
        }
        return instance;
    }

    public ApiService getDefaultService() {
        return retrofit.createWithConvertedUrl("http://api.service.example/s/v4/", HttpClientFactory.getClient()).create(ApiService.class);
    }

    public ApiService getService(String baseUrl) {
        return retrofit.createWithConvertedUrl(baseUrl, HttpClientFactory.getClient()).create(ApiService.class);
    }

    /**
     * Each call builds a new OkHttp client via getKeyedClient, so repeated calls do not share
     * connection pools.
     */
    public ApiService getServiceWithKey(String baseUrl, String localKey) {
        return retrofit.createWithConvertedUrl(baseUrl, HttpClientFactory.getKeyedClient(localKey)).create(ApiService.class);
    }
}
