/*
 * Represents one subtitle cue: its text plus a line anchor and a position anchor drawn from
 * Anchor. The three-argument constructor passes both anchors through normalizers that map anything
 * other than START, MIDDLE or END to UNSET, so the getters return one of four values. The
 * text-only constructor leaves both anchors UNSET.
 */
package app.player.api2;

public class Subtitle {

    private  int lineAnchor=Anchor.UNSET;

    private int positionAnchor=Anchor.UNSET;
    private String text;

    /**
     * For example 1 stays 1, while 7 or -1 becomes UNSET.
     */
    private static int normalizeLineAnchor(int lineAnchor) {
        switch (lineAnchor) {
            case Anchor.START:
            case Anchor.MIDDLE:
            case Anchor.END:
                return lineAnchor;
            default:
                return Anchor.UNSET;
        }
    }

    private static int normalizePositionAnchor(int positionAnchor) {
        switch (positionAnchor) {
            case Anchor.START:
            case Anchor.MIDDLE:
            case Anchor.END:
                return positionAnchor;
            default:
                return Anchor.UNSET;
        }
    }

    public Subtitle(int lineAnchor, int positionAnchor, String text) {
        this.lineAnchor = normalizeLineAnchor(lineAnchor);
        this.positionAnchor = normalizePositionAnchor(positionAnchor);
        this.text=text;
    }

    public Subtitle(String text) {
        // The text is not checked, so null is stored as given.
        this.text=text;
    }

    public int getLineAnchor() {
        return lineAnchor;
    }

    public int getPositionAnchor() {
        return positionAnchor;
    }

    public String getText() {
        return text;
    }

    public static class Anchor {
        // The anchor is not set.
        public static final int UNSET = Integer.MIN_VALUE;

        // Common anchor types.
        public static final int START = 0;
        public static final int MIDDLE = 1;
        public static final int END = 2;
    }
}
