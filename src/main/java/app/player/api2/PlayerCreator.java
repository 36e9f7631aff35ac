/*
 * Builds a Player, with an int playerType choosing which kind.
 */
package app.player.api2;

import android.content.Context;

public interface PlayerCreator {
    Player create(Context context, PlayerListener listener, int playerType,PlayerViewConfig config);
}
