package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import f.e0;
import f.x;

import g.o;
import g.w;

import java.io.IOException;

public class ProgressResponseBody extends e0 {
    public static final int MSG_PROGRESS = 0x1000;
    private e0 responseBody = null;
    private g.e_2 bufferedSource;
    private DownloadListener listener = null;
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

    public ProgressResponseBody(e0 responseBody, DownloadListener downloadListener) {
        this.responseBody = responseBody;
        this.listener = downloadListener;
    }

    @Override
    public x f0() {
        return responseBody.f0();
    }

    @Override
    public long C() {
        return responseBody.C();
    }

    @Override
    public g.e_2 s1() {
        if (bufferedSource == null) {
            bufferedSource = o.d(wrapSource(responseBody.s1()));
        }
        return bufferedSource;
    }

    /**
     * 包装 source
     * wrapping source
     */
    private w wrapSource(w source) {
        return new g.h_2(source) {
            public long totalRead = 0;

            @Override
            public long S0(g.c_2 sink, long byteCount) throws IOException {
                long read = super.S0(sink, byteCount);
                totalRead += read != -1 ? read : 0;
                Message msg = Message.obtain();
                msg.what = MSG_PROGRESS;
                msg.arg1 = (int) totalRead;
                msg.arg2 = (int) responseBody.C();
                msg.obj = read == -1;
                handler.sendMessage(msg);
                return read;
            }
        };
    }


}
