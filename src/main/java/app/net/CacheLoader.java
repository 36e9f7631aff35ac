/*
 * Reads a cached JSON response stored under a key in the local database and emits it as a
 * BaseResponse. The lookup and parsing run on the IO scheduler, and the value is delivered on the
 * Android main thread. A missing cache or one that cannot be parsed yields an empty BaseResponse
 * rather than an error signal.
 */
package app.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.database.DbManager;
import com.sysazo.tv.database.entity.JsonCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

/**
 * cache loader
 */
public class CacheLoader<T> {

    /**
     * typeToken must describe the whole BaseResponse<T> type, because Gson parses the stored JSON
     * straight into the response wrapper.
     */
    public Observable<BaseResponse<T>> loadFromCache(final String key, final Type typeToken) {
        return Observable.create(new ObservableOnSubscribe<BaseResponse<T>>() {
            @Override
            public void subscribe(ObservableEmitter<BaseResponse<T>> emitter) throws Exception {
                JsonCache cache = DbManager.getInstance().getCache(key);
                // An empty JSON body or an empty cache id counts as no cache, just like a missing
                // row, and in each case a fresh empty response is emitted.
                if (cache == null || TextUtils.isEmpty(cache.getJson()) || TextUtils.isEmpty(cache.getCacheId())) {
                    emitter.onNext(new BaseResponse<T>());
                    return;
                }
                Gson gson = new Gson();
                BaseResponse<T> response = null;

                try {
                    response = gson.fromJson(cache.getJson(), typeToken);
                } catch (Exception e) {
                    response = new BaseResponse<T>();
                }
                emitter.onNext(response);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
