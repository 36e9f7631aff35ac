package app.net.interceptor;

import android.text.TextUtils;

import com.sysazo.tv.database.DbManager;
import com.sysazo.tv.database.entity.JsonCache;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * With a key, the reply (already decrypted by DecryptInterceptor) is stored in the cache table
 * under that key, where CacheLoader reads it back. Without one, replies pass through unchanged.
 */
public class CacheSaveInterceptor implements Interceptor {

    private final String localKey;

    public CacheSaveInterceptor() {
        this(null);
    }

    public CacheSaveInterceptor(String localKey) {
        this.localKey = localKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (TextUtils.isEmpty(localKey)) {
            return response;
        }
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            return response;
        }
        String json = body.string();
        if (!TextUtils.isEmpty(json)) {
            DbManager.getInstance().insertCache(new JsonCache(localKey, json));
        }
        return response.newBuilder().body(ResponseBody.create(body.contentType(), json)).build();
    }
}
