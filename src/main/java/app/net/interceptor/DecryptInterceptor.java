package app.net.interceptor;

import java.io.IOException;

import app.net.sign.RequestParams;
import app.util.CipherUtils;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The back end replies with its JSON encrypted under the request key; this gives the JSON back.
 */
public class DecryptInterceptor implements Interceptor {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful() || response.body() == null) {
            return response;
        }
        String json = CipherUtils.decrypt(response.body().string(), RequestParams.KEY, RequestParams.IV);
        return response.newBuilder().body(ResponseBody.create(JSON, json)).build();
    }
}
