package app.base.rx;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The services a model reaches, by base URL, and the caller's own address as the ip lookup sees
 * it (the heartbeat sends it).
 */
public abstract class IpMailSender<S> {

    private static final String BACKUP_HOST = "http://backup.service.example/s/v4/";
    private static final String ROUTE_HOST = "http://api.routes.example/v1/2/";
    private static final String IP_LOOKUP_URL = "http://ip.service.example/ip";

    public abstract S getService();

    public abstract S getService(String url);

    public S getApi(String url) {
        return getService(url);
    }

    public S getServiceForHost(String url) {
        return getService(url);
    }

    public S getDefaultApi() {
        return getService();
    }

    public S getBackupService() {
        return getService(BACKUP_HOST);
    }

    public S getRouteService() {
        return getService(ROUTE_HOST);
    }

    public Observable<String> getBaseString() {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(IP_LOOKUP_URL).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                return response.body().string().trim();
            }
        }).subscribeOn(Schedulers.io());
    }
}
