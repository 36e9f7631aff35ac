package app.download;

import f.e0;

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
    Observable<e0> downloadFile(@Url String url);
}
