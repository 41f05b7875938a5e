package veldaren;

import java.awt.Insets;

/**
 * Insets of a border, given as top, left, bottom and right.
 */
public class BorderInsets extends Insets {

    public BorderInsets(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }

    /** The same insets on all four sides. */
    public BorderInsets(int all) {
        this(all, all, all, all);
    }
}
