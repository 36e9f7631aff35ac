package app.base.rx;

import com.google.gson.JsonParseException;
import com.sysazo.tv.R;
import com.sysazo.tv.base.net.base.BaseResponse;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import app.util.Logger;
import app.util.ResourceUtils;
import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * Routes a reply to onSuccess when its status is a success and to onServerError otherwise.
 * Transport failures reach onServerError with a local code below 2000.
 */
public abstract class ResponseObserver<T> extends DisposableObserver<T> {

    public static final int ERROR_CONNECT = 1001;
    public static final int ERROR_TIMEOUT = 1002;
    public static final int ERROR_PARSE = 1003;
    public static final int ERROR_HTTP = 1004;
    public static final int ERROR_UNKNOWN = 1005;

    public abstract void onSuccess(T t);

    public abstract void onServerError(int status, String errorMessage);

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResponse && ((BaseResponse) t).status != BaseResponse.SUCCESS) {
            BaseResponse response = (BaseResponse) t;
            onServerError(response.status, response.message);
            return;
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("request failed: " + e);
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            onServerError(ERROR_CONNECT, ResourceUtils.getString(R.string.common_connect_error));
        } else if (e instanceof SocketTimeoutException) {
            onServerError(ERROR_TIMEOUT, ResourceUtils.getString(R.string.common_request_timeout));
        } else if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            onServerError(ERROR_PARSE, ResourceUtils.getString(R.string.common_parse_error));
        } else if (e instanceof HttpException || e instanceof IOException) {
            onServerError(ERROR_HTTP, ResourceUtils.getString(R.string.common_net_error));
        } else {
            onServerError(ERROR_UNKNOWN, e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
