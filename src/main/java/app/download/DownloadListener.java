/*
 * Callback base class for downloads with empty bodies, so callers override only the events they
 * need: start, progress, failure, lack of space and success.
 */
package app.download;

import java.io.File;

public class DownloadListener {
    public void onStart() {
    }

    public void onProgress(long readLength, long countLength, boolean done) {
    }

    public void onFail(String errorInfo) {
    }

    public void onNoSpace(long availableSpace, long requestSpace) {
    }

    public void onSuccess(String url, File file) {
    }
}
