/*
 * Response body wrapper that counts bytes as they are read and reports running totals to a
 * DownloadListener on the main thread. Reads go through a ForwardingSource created once in
 * source(). Each read posts a message to a Handler on the main looper, which calls onProgress and,
 * on the final message, removes any queued progress messages.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public class ProgressResponseBody extends ResponseBody {
    public static final int MSG_PROGRESS = 0x1000;
    private ResponseBody responseBody = null;
    private BufferedSource bufferedSource;
    private DownloadListener listener = null;
    /**
     * The handler is bound to the main looper, so onProgress runs on the UI thread whichever
     * thread reads the body.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PROGRESS) {
                int readLength = msg.arg1;
                int countLength = msg.arg2;
                boolean done = (boolean) msg.obj;
                if (listener != null)
                    listener.onProgress(readLength, countLength, done);
                if (done) handler.removeMessages(MSG_PROGRESS);
            }
        }
    };

    public ProgressResponseBody(ResponseBody responseBody, DownloadListener downloadListener) {
        this.responseBody = responseBody;
        this.listener = downloadListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is created on first use and cached, so every caller shares one
        // wrapped source and one byte count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    /**
     * 包装 source
     * wrapping source
     */
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            public long totalRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing to the total. For example, reads of
                // 3072, 1000 and then -1 give totals of 3072, 4072 and 4072, and only the last is
                // flagged done.
                totalRead += read != -1 ? read : 0;
                Message msg = Message.obtain();
                msg.what = MSG_PROGRESS;
                msg.arg1 = (int) totalRead;
                // contentLength is -1 when the length is unknown, and both values are cast to int
                // to fit the message fields.
                msg.arg2 = (int) responseBody.contentLength();
                msg.obj = read == -1;
                // A message is sent for every read call, including the final end-of-stream read.
                handler.sendMessage(msg);
                return read;
            }
        };
    }


}
