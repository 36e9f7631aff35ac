/*
 * Supplies ApiService instances to the IpMailSender base by delegating every call to the
 * ServiceFactory singleton. The default base URL is used unless a URL is given, and the keyed
 * variants route through a client that saves its cache under a local key.
 */
package app.net;

import app.base.rx.IpMailSender;
import app.net.api.ApiService;

/**
 * service provider
 */
public class ServiceProvider extends IpMailSender<ApiService> {

    @Override
    public ApiService getService() {
        return ServiceFactory.getInstance().getDefaultService();
    }

    @Override
    public ApiService getService(String url) {
        return ServiceFactory.getInstance().getService(url);
    }

    /**
     * Uses the same default base URL as ServiceFactory.getDefaultService, but with the keyed
     * client.
     */
    public ApiService getDefaultService(String localKey) {
        return ServiceFactory.getInstance().getServiceWithKey("http://api.service.example/s/v4/", localKey);
    }

    public ApiService getServiceWithKey(String baseUrl, String localKey) {
        return ServiceFactory.getInstance().getServiceWithKey(baseUrl, localKey);
    }

}
