/*
 * Numeric player type constants that PlayerProvider checks, plus a buffer size value.
 */
package app.player2;

public class PlayerDefaults {

    public static final int BUFFER_SIZE = 500;
    public static final int TYPE_EXTENSION = 5;
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_SECONDARY = 2;
}
