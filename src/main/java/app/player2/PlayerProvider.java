/*
 * Lazily creates one shared PlayerProvider and builds players by mapping a player type to a
 * factory. TYPE_EXTENSION, TYPE_SECONDARY and TYPE_DEFAULT each pick their own factory, and any
 * other value falls back to the standard factory. The last requested type is remembered and
 * returned by getPlayerType.
 */
package app.player2;

import android.content.Context;

import app.player.api2.PlayerCreator;
import app.player.api2.PlayerFactory;
import app.player.api2.PlayerListener;
import app.player.api2.Player;
import app.player.api2.PlayerViewConfig;
import app.player2.extension.ExtensionPlayerFactory;
import app.player2.secondary.SecondaryPlayerFactory;
import app.player2.standard.StandardPlayerFactory;

public class PlayerProvider implements PlayerCreator {
    private static PlayerProvider instance = null;

    public static PlayerProvider getInstance() {
        if (instance == null) {
            instance = new PlayerProvider();
        }
        return instance;
    }

    private PlayerProvider() {
    }

    private int playerType = PlayerDefaults.TYPE_DEFAULT;

    @Override
    public Player create(Context context, PlayerListener listener, int playerType, PlayerViewConfig config) {
        // Stored even when the type is unrecognized, so getPlayerType can return a value such as 9
        // although a standard player was built.
        this.playerType = playerType;
        PlayerFactory playerFactory = new StandardPlayerFactory();
        if (playerType == PlayerDefaults.TYPE_EXTENSION) {
            playerFactory = new ExtensionPlayerFactory();
        } else if (playerType == PlayerDefaults.TYPE_SECONDARY) {
            playerFactory = new SecondaryPlayerFactory();
        } else if (playerType == PlayerDefaults.TYPE_DEFAULT) {
            playerFactory = new StandardPlayerFactory();
        }
        return playerFactory.create(context, listener, config);
    }

    public int getPlayerType() {
        return playerType;
    }
}
