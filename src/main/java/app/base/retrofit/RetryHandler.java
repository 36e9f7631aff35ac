package app.base.retrofit;

import java.util.concurrent.TimeUnit;

import app.util.Logger;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * For retryWhen: a failed request is sent again after delayMs, up to maxRetries times; then the
 * last error goes on to the observer.
 */
public class RetryHandler implements Function<Observable<Throwable>, ObservableSource<?>> {

    private final long delayMs;
    private final int maxRetries;
    private final String tag;
    private int retries;

    public RetryHandler(long delayMs, int maxRetries, String tag) {
        this.delayMs = delayMs;
        this.maxRetries = maxRetries;
        this.tag = tag;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(error -> {
            if (++retries <= maxRetries) {
                Logger.info(tag + " failed (" + error + "), retry " + retries);
                return Observable.timer(delayMs, TimeUnit.MILLISECONDS);
            }
            return Observable.error(error);
        });
    }
}
