/*
 * Observer at the end of a download pipeline that turns stream events into DownloadListener
 * callbacks. onSubscribe keeps the Disposable and reports the start, and items are ignored, so
 * completion alone signals success. Completion and error both remove the URL from Downloader's
 * registry, so the same URL can be fetched again. The userCancelled flag is set by Downloader
 * before it disposes, and it stops onError from reaching onFail after a user cancel.
 */
package app.download;

import android.app.Application;

import app.util.Logger;

import com.google.gson.JsonParseException;
import com.sysazo.tv.R;
import com.sysazo.tv.app.App;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class DownloadSubscriber<T> implements Observer<T> {
    private DownloadListener listener;
    private Disposable disposable = null;
    private String url;
    private File file;
    private boolean userCancelled;  //用户主动取消


    public DownloadSubscriber(String url, File file, DownloadListener downloadListener) {
        listener = downloadListener;
        this.url = url;
        this.file = file;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (listener != null)
            listener.onStart();
    }

    /**
     * Each item is the input stream that has already been written to disk upstream, so nothing
     * needs to be done here.
     */
    @Override
    public void onNext(T t) {

    }

    @Override
    public void onComplete() {
        Downloader.getInstance().removeSubscriber(url);
        disposable.dispose();
        if (listener != null) listener.onSuccess(url, file);
    }

    public void setUserCancelled(boolean fromUser) {
        this.userCancelled = fromUser;
        Logger.i("setFromUser = " + fromUser);
    }

    @Override
    public void onError(Throwable e) {
        Logger.e("isDispose:" + isDisposed() + ",already set listener :" + (listener == null));
        // The registry entry is removed before the listener is notified, so a listener that
        // restarts the same URL from onFail is not rejected as a duplicate.
        Downloader.getInstance().removeSubscriber(url);
        if (listener != null && !userCancelled) listener.onFail(getErrorMessage(e));
        dispose();
    }

    public void dispose() {
        if (!isDisposed()) disposable.dispose();
    }

    private boolean isDisposed() {
        return disposable != null && disposable.isDisposed();
    }

    /**
     * Maps the exception's type to a localized resource string from the application context. Types
     * not listed, including UnknownError, fall back to the exception's own message, which can be
     * null.
     */
    private String getErrorMessage(Throwable e) {
        String errorMessage;
        Application ctx = App.getInstance();
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            errorMessage = ctx.getString(R.string.common_connect_error);
        } else if (e instanceof InterruptedException) {
            errorMessage = ctx.getString(R.string.common_connect_timeout);
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            errorMessage = ctx.getString(R.string.common_parse_error);
        } else if (e instanceof SocketTimeoutException) {
            errorMessage = ctx.getString(R.string.common_request_timeout);
        } else if (e instanceof HttpException) {
            errorMessage = ctx.getString(R.string.common_net_error);
        } else if (e instanceof UnknownError) {
            errorMessage = e.getMessage();
        } else {
            errorMessage = e.getMessage();
        }
        return errorMessage;
    }
}
