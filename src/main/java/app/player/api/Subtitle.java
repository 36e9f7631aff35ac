package app.player.api;

/**
 * The subtitle text a Player shows now; empty when none.
 */
public class Subtitle {

    private final String text;

    public Subtitle(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
