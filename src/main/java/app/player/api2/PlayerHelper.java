/*
 * Static user-agent hook for a Player whose body leaves the player unchanged.
 */
package app.player.api2;

public final class PlayerHelper {

    public static void setUserAgent(Player player, String userAgent) {
        // no-op
    }
}
