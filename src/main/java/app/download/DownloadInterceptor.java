/*
 * OkHttp interceptor that passes each download response through unchanged except for its body,
 * which it wraps so that reading it reports progress to the listener.
 */
package app.download;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class DownloadInterceptor implements Interceptor {
    private DownloadListener listener = null;

    public DownloadInterceptor(DownloadListener downloadListener) {
        listener = downloadListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The call proceeds first so the wrapper gets the real body, and rebuilding the response
        // keeps its status and headers while replacing only the body.
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
            .body(new ProgressResponseBody(originalResponse.body(), listener))
            .build();
    }
}
