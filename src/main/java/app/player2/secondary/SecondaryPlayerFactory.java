package app.player2.secondary;

import android.content.Context;

import app.player.api2.Player;
import app.player.api2.PlayerFactory;
import app.player.api2.PlayerListener;
import app.player.api2.PlayerViewConfig;

/**
 * Makes players on the system's MediaPlayer.
 */
public class SecondaryPlayerFactory implements PlayerFactory {

    @Override
    public Player create(Context context, PlayerListener listener, PlayerViewConfig config) {
        return new SecondaryPlayer(context, listener, config);
    }
}
