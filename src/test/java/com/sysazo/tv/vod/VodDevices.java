package com.sysazo.tv.vod;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSurfaceView;

import java.nio.ByteBuffer;

/**
 * Device stand-ins the host lacks for playback: an H.264 decoder, a SurfaceView with
 * a real Surface, an audio track playing at the pace of the looper clock.
 */
public final class VodDevices {

    private VodDevices() {
    }

    /** An H.264 decoder that passes each access unit through as a frame. */
    public static void addDecoders() {
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("stand-in.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {level})
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
        ShadowMediaCodec.addDecoder("stand-in.avc.decoder",
                new ShadowMediaCodec.CodecConfig(1 << 18, 1 << 18, (in, out) -> out.put(in)));
    }

    /** A SurfaceView whose holder gives a real Surface, as a device's does once it is shown. */
    @Implements(SurfaceView.class)
    public static class SurfaceViewWithSurface extends ShadowSurfaceView {
        @RealObject
        private SurfaceView view;
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            private Surface surface;

            @Override
            public Surface getSurface() {
                if (surface == null) {
                    surface = new Surface(new SurfaceTexture(1));
                }
                return surface;
            }

            @Override
            public Rect getSurfaceFrame() {
                return new Rect(0, 0, view.getWidth(), view.getHeight());
            }
        };

        @Override
        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }

    /**
     * An audio track (16-bit PCM) whose playback head moves by its sample rate per second of the
     * looper clock while it plays, never past what was written, and which takes no more than its
     * buffer holds.
     */
    @Implements(AudioTrack.class)
    public static class ClockedAudioTrack extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;
        private long frames;
        private long lastMs = -1;

        @Override
        @Implementation
        protected int getPlaybackHeadPosition() {
            long now = SystemClock.uptimeMillis();
            if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && lastMs >= 0) {
                frames += (now - lastMs) * track.getSampleRate() / 1000;
            }
            lastMs = now;
            frames = Math.min(frames, super.getPlaybackHeadPosition());
            return (int) frames;
        }

        @Override
        @Implementation
        protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
            return super.native_write_byte(data, offset, room(size), format, blocking);
        }

        @Override
        @Implementation(minSdk = 29)
        protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
            return super.native_write_native_bytes(data, position, room(size), format, blocking);
        }

        private int room(int size) {
            int frameSize = Math.max(1, track.getChannelCount() * 2);
            long free = track.getBufferSizeInFrames() - (super.getPlaybackHeadPosition() - frames);
            return (int) Math.max(0, Math.min(size / frameSize, free)) * frameSize;
        }

        @Override
        @Implementation
        protected void flush() {
            super.flush();
            frames = 0;
        }
    }
}
