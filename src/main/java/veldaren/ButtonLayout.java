package veldaren;

import java.awt.FlowLayout;

/**
 * The layout of a dialog's button row: buttons aligned to the trailing edge with the standard
 * gap.
 */
public class ButtonLayout extends FlowLayout {

    private static final int GAP = 5;

    public ButtonLayout() {
        super(TRAILING, GAP, GAP);
    }
}
