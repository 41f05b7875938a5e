package jclient.scale;

/**
 * The value of a progress cell of the scale trader table: the text shown on the bar and the fill
 * percent (0 to 100) the bar shows.
 */
public class ScaleProgress {

    private final String text;
    private final int value;

    public ScaleProgress(String text, int value) {
        this.text = text;
        this.value = Math.max(0, Math.min(100, value));
    }

    public String getText() {
        return text;
    }

    /** The fill percent, 0 to 100. */
    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return text;
    }
}
