package app.download;

import f.d0;
import f.w;

import java.io.IOException;

public class DownloadInterceptor implements w {
    private DownloadListener listener = null;

    public DownloadInterceptor(DownloadListener downloadListener) {
        listener = downloadListener;
    }

    @Override
    public d0 a(w.a_2 chain) throws IOException {
        d0 originalResponse = chain.f(chain.a());
        return originalResponse.w1()
            .b(new ProgressResponseBody(originalResponse.a(), listener))
            .c();
    }
}
