/*
 * Builds one kind of Player; PlayerProvider picks a factory per type.
 */
package app.player.api2;

import android.content.Context;

public interface PlayerFactory {
    Player create(Context context, PlayerListener listener, PlayerViewConfig config);
}
