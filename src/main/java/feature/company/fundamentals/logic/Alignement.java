package feature.company.fundamentals.logic;

import javax.swing.SwingConstants;

/**
 * How the text of a fundamentals table column is aligned.
 */
public enum Alignement {
    LEFT(SwingConstants.LEFT),
    CENTER(SwingConstants.CENTER),
    RIGHT(SwingConstants.RIGHT);

    private final int swingAlignment;

    Alignement(int swingAlignment) {
        this.swingAlignment = swingAlignment;
    }

    /** The matching SwingConstants value, for labels and renderers. */
    public int toSwing() {
        return swingAlignment;
    }
}
