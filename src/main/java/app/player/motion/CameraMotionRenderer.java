/*
 * Reads camera-motion samples from an ExoPlayer stream and hands each one to a listener as three
 * rotation floats. The listener is set through a player message. Each render call reads ahead of
 * the playback position, and the times it passes on have the stream offset removed. A seek or
 * disabling resets the read time and tells the listener to reset.
 */
package app.player.motion;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.nio.ByteBuffer;

public class CameraMotionRenderer extends BaseRenderer {

    /**
     * Read-ahead window in microseconds, so 100000 is 100 ms.
     */
    private static final int LOOKAHEAD_US = 100000;

    private final DecoderInputBuffer buffer;
    private final FormatHolder formatHolder;
    private final ParsableByteArray scratch;

    /**
     * Time of the last sample read, including the stream offset; 0 after a reset.
     */
    private long lastTimestampUs;
    @Nullable
    private CameraMotionListener listener;
    /**
     * Set in onStreamChanged and subtracted before a time reaches the listener.
     */
    private long streamOffsetUs;

    public CameraMotionRenderer() {
        super(C.TRACK_TYPE_CAMERA_MOTION);
        buffer = new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL);
        formatHolder = new FormatHolder();
        scratch = new ParsableByteArray();
    }

    @Override
    public String getName() {
        return "CameraMotionRenderer";
    }

    @Override
    public int supportsFormat(Format format) {
        return "application/x-camera-motion".equals(format.sampleMimeType)
                ? BaseRenderer.FORMAT_HANDLED
                : BaseRenderer.FORMAT_UNSUPPORTED_TYPE;
    }

    @Override
    public void handleMessage(int messageType, @Nullable Object message) throws ExoPlaybackException {
        if (messageType == Renderer.MSG_SET_CAMERA_MOTION_LISTENER) {
            // A null message clears the listener, so later samples are read but not delivered. The
            // player also sends its own frame listener here at build time, which is not one of ours.
            listener = message instanceof CameraMotionListener ? (CameraMotionListener) message : null;
        } else {
            super.handleMessage(messageType, message);
        }
    }

    @Override
    public void onStreamChanged(Format[] formats, long startPositionUs, long offsetUs) throws ExoPlaybackException {
        streamOffsetUs = offsetUs;
    }

    @Override
    public void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
        resetState();
    }

    @Override
    public void onDisabled() {
        resetState();
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        // For example, at positionUs 2,000,000 samples are read until one stamped at or after
        // 2,100,000 arrives, or data runs out.
        while (!hasReadStreamToEnd() && lastTimestampUs < positionUs + LOOKAHEAD_US) {
            buffer.clear();
            // Stops when nothing was read, a format was read instead, or the stream ended; the
            // next render call tries again.
            if (readSource(formatHolder, buffer, 0) != C.RESULT_BUFFER_READ || buffer.isEndOfStream()) {
                return;
            }
            // Flipping makes the bytes just written readable from the start for parseRotation.
            buffer.flip();
            lastTimestampUs = buffer.timeUs;
            if (listener != null) {
                // A sample of the wrong size delivers nothing but has still advanced
                // lastTimestampUs.
                float[] rotation = parseRotation(buffer.data);
                if (rotation != null) {
                    Util.castNonNull(listener).onCameraMotion(
                            lastTimestampUs - streamOffsetUs,
                            rotation);
                }
            }
        }
    }

    @Override
    public boolean isEnded() {
        return hasReadStreamToEnd();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Nullable
    private float[] parseRotation(ByteBuffer data) {
        // A sample must be exactly 16 bytes: 4 skipped bytes, then three 4-byte little-endian
        // floats.
        if (data.remaining() != 16) {
            return null;
        }
        // Reads the buffer's backing array directly, so the buffer's offset into that array is
        // added when positioning.
        scratch.reset(data.array(), data.limit());
        // Skip the leading 4 bytes.
        scratch.setPosition(data.arrayOffset() + 4);
        float[] rotation = new float[3];
        for (int i = 0; i < 3; i++) {
            rotation[i] = Float.intBitsToFloat(scratch.readLittleEndianInt());
        }
        return rotation;
    }

    /**
     * Zeroing lastTimestampUs makes the next render read again from the new position.
     */
    private void resetState() {
        lastTimestampUs = 0;
        if (listener != null) {
            listener.onCameraMotionReset();
        }
    }
}
