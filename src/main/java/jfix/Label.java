package jfix;

/**
 * The label a combo position is shown under: the text of its legs and whether it is shown with
 * the sides of its legs swapped.
 */
public final class Label {

    private final String text;
    private final boolean flipped;

    public Label(String text, boolean flipped) {
        this.text = text == null ? "" : text;
        this.flipped = flipped;
    }

    public String getText() {
        return text;
    }

    public boolean isFlipped() {
        return flipped;
    }

    /** The text as shown: a flipped combo's text starts with a minus sign. */
    @Override
    public String toString() {
        return flipped ? "-" + text : text;
    }
}
