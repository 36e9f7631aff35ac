/*
 * Builds a StandardPlayer whose renderers come from a DefaultRenderersFactory subclass. Extension
 * decoders are switched on, and the camera motion renderer list gets the app's
 * CameraMotionRenderer instead of the library's. Each create call makes a fresh renderers factory
 * and a fresh player.
 */
package app.player2.extension;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Renderer;

import app.player.api2.Player;
import app.player.api2.PlayerFactory;
import app.player.api2.PlayerListener;
import app.player.api2.PlayerViewConfig;
import app.player.motion.CameraMotionRenderer;
import app.player2.standard.StandardPlayer;

import java.util.ArrayList;

/**
 * Makes ExoPlayer players that also use extension decoders when present, with the app's own
 * CameraMotionRenderer in place of ExoPlayer's for camera motion tracks.
 */
public class ExtensionPlayerFactory implements PlayerFactory {

    @Override
    public Player create(Context context, PlayerListener listener, PlayerViewConfig config) {
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context) {
            @Override
            protected void buildCameraMotionRenderers(Context context, int extensionRendererMode,
                                                      ArrayList<Renderer> out) {
                // Not calling super keeps the library's own camera motion renderer out of the
                // list, so this is the only one.
                out.add(new CameraMotionRenderer());
            }
        };
        // With EXTENSION_RENDERER_MODE_ON, extension renderers are added when their decoders are
        // present, but they are indexed after the core renderers of the same type, so core
        // decoders are tried first.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        return new StandardPlayer(context, listener, config, renderersFactory);
    }
}
