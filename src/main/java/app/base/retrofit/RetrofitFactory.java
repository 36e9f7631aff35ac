package app.base.retrofit;

import app.util.UrlConverter;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    /**
     * The base URL goes through the route conversion first, so a chosen line's host serves it.
     */
    public Retrofit createWithConvertedUrl(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(UrlConverter.convert(baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
