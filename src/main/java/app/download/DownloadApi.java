/*
 * Declares the Retrofit call that fetches a file from a given URL as a streamed ResponseBody
 * observable, so the body is read as it arrives rather than buffered whole.
 */
package app.download;

import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    /**
     * 下载文件
     * Download file
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
