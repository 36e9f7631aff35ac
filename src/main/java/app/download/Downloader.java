/*
 * Process-wide download manager that starts one Retrofit streaming request per URL, writes the
 * body to a file off the main thread and tracks active downloads in a concurrent map keyed by URL.
 * download registers a DownloadSubscriber before subscribing. The subscriber removes its entry
 * when the download completes or fails, while cancel, cancelByUser and releaseAll remove entries
 * themselves and dispose. Progress goes through DownloadInterceptor and ProgressResponseBody, and
 * the start, success and failure callbacks reach the listener through the subscriber on the main
 * thread.
 */
package app.download;

import androidx.annotation.NonNull;

import app.util.Logger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class Downloader {
    public static final String TAG = Downloader.class.getSimpleName();
    private static final int MAX_RETRIES = 3;
    /**
     * Maps each URL to its active subscriber, and a present key blocks a second download of that
     * URL. Entries are added by callers and removed from subscriber callbacks, so the map is a
     * ConcurrentHashMap.
     */
    private Map<String, DownloadSubscriber> subscribers;

    private Downloader() {
        subscribers = new ConcurrentHashMap<>();
    }

    public static Downloader getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The holder class creates the single instance when it is first initialized, which happens
     * once, on the first getInstance call.
     */
    public static class SingletonHolder {
        private static Downloader INSTANCE = new Downloader();

        private SingletonHolder() {
        }

        public static Downloader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * A duplicate URL is dropped with only a log line, so the second caller's listener and file
     * receive no callbacks at all.
     */
    public void download(@NonNull final String url, final File file, final DownloadListener listener) {
        if (isDownloading(url)) {
            Logger.i("same url is downing, please wait .....");
            return;
        }
        Logger.i("startDownload:" + url);
        final DownloadSubscriber<Object> subscriber = new DownloadSubscriber<>(url, file, listener);
        // The subscriber is registered before the request starts, so an immediate repeat call
        // already sees this URL as downloading.
        subscribers.put(url, subscriber);

        //okhttp拦截事件
        DownloadInterceptor interceptor = new DownloadInterceptor(listener);
        //apiService 接口信息
        final DownloadApi apiService = createApiService(interceptor);

        // The request runs on the io scheduler, the byte stream is written to the file on the
        // computation scheduler, and the subscriber is called on the main thread. The stream
        // travels on only as a signal that the write finished.
        apiService.downloadFile(url)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .map(responseBody -> responseBody.byteStream())
            .observeOn(Schedulers.computation())
            .doOnNext(inputStream -> saveStream(file, inputStream, listener))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber);
    }

    private void saveStream(File file, InputStream inputStream, DownloadListener listener) throws Exception {
        writeToFile(inputStream, file, listener);
    }

    public void removeSubscriber(String url) {
        subscribers.remove(url);
    }

    public boolean isDownloading(String url) {
        return subscribers.containsKey(url);
    }

    /**
     * Disposes without setting the user flag and also removes the map entry here, not only through
     * the subscriber's callbacks.
     */
    public void cancel(@NonNull String url) {
        if (isDownloading(url)) {
            DownloadSubscriber subscriber = subscribers.get(url);
            if (subscriber != null) {
                subscriber.dispose();
                subscribers.remove(url);
            }
        }
    }
    /**
     * Works like cancel, but it marks the subscriber first so that a later onError does not reach
     * onFail.
     */
    public void cancelByUser(@NonNull String url) {
        if (isDownloading(url)) {
            DownloadSubscriber subscriber = subscribers.get(url);
            if (subscriber != null) {
                subscriber.setUserCancelled(true);
                subscriber.dispose();
                subscribers.remove(url);
            }
        }
    }

    /**
     * Marks each active subscriber with fromUser and disposes it, then clears the map in one step
     * instead of removing entries while iterating over them.
     */
    public void releaseAll(boolean fromUser) {
        if (subscribers == null || subscribers.size() == 0) return;
        Logger.i("release All Down,map size ：" + subscribers.size());
        Set<String> keys = subscribers.keySet();
        for (String key : keys) {
            DownloadSubscriber subscriber = subscribers.get(key);
            if (subscriber != null) {
                subscriber.setUserCancelled(fromUser);
                subscriber.dispose();
            }
        }
        subscribers.clear();
    }

    private DownloadApi createApiService(DownloadInterceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(10L, TimeUnit.SECONDS)
            .addInterceptor(interceptor);
        Retrofit retrofit = new Retrofit.Builder()
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl("http://api.downloads.example/mapp/v1/1/")
            .build();

        return retrofit.create(DownloadApi.class);
    }

    /**
     * A failure to write goes on down the stream, so the subscriber reports it on the main thread
     * and no success follows.
     */
    private void writeToFile(InputStream inputStream, File file, DownloadListener listener) throws IOException {
        // With a null file the stream is closed and the method returns normally, so the pipeline
        // still completes and onSuccess fires with a null file.
        if (file == null) {
            inputStream.close();
            return;
        }
        // Compares usable space on the file's volume with the current length of the file at that
        // path, which is 0 when no file exists. The check runs only when a listener is present,
        // and on a shortfall it returns normally, so completion and onSuccess still follow.
        long availableSpace = file.getUsableSpace();
        if (availableSpace < file.length() && listener != null) {
            listener.onNoSpace(availableSpace, file.length());
            inputStream.close();
            return;
        }
        // The mkdirs result is only logged, so a failure to create the directory shows up later,
        // when the file is created or opened.
        if (!file.getParentFile().exists()) {
            boolean isMk = file.getParentFile().mkdirs();
            Logger.i("mkdirs:" + isMk);
        }
        // Any earlier file is deleted so the copy starts from an empty file.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            // Copies in 3072-byte chunks, and each read also sends a progress message through
            // ProgressResponseBody.
            byte[] buffer = new byte[3072];
            int read = 0;
            while ((read = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
            inputStream.close();
            fos.close();
        } catch (IOException e) {
            Logger.e("download--IOException:" + e.getMessage());
            throw e;
        } finally {
            // Closing again in finally covers the failure path, where the closes inside the try
            // were skipped.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
