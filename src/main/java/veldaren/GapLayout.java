package veldaren;

import javax.swing.BoxLayout;

/**
 * A {@link PanelLayout} with a given gap: a row, or a column when the axis says so.
 */
public class GapLayout extends PanelLayout {

    /** A row without gaps. */
    public GapLayout() {
        this(0);
    }

    /** A row with the given gap. */
    public GapLayout(int gap) {
        super(gap, BoxLayout.LINE_AXIS);
    }

    /** The axis is one of the {@link BoxLayout} axes. */
    public GapLayout(int gap, int axis) {
        super(gap, axis);
    }
}
