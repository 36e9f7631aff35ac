/*
 * Makes each player with a plain DefaultRenderersFactory, the same StandardPlayer that
 * StandardPlayerFactory builds, passing the listener and view config through.
 */
package app.player2.secondary;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;

import app.player.api2.Player;
import app.player.api2.PlayerFactory;
import app.player.api2.PlayerListener;
import app.player.api2.PlayerViewConfig;
import app.player2.standard.StandardPlayer;

/**
 * Makes ExoPlayer players with the default renderers, as the standard factory does.
 */
public class SecondaryPlayerFactory implements PlayerFactory {

    @Override
    public Player create(Context context, PlayerListener listener, PlayerViewConfig config) {
        // A new renderers factory is built on each call, so players never share one.
        return new StandardPlayer(context, listener, config, new DefaultRenderersFactory(context));
    }
}
