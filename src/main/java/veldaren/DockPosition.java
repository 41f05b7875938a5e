package veldaren;

import java.awt.BorderLayout;

/**
 * Where a collapsible panel is docked in its container.
 */
public enum DockPosition {
    TOP(BorderLayout.NORTH),
    BOTTOM(BorderLayout.SOUTH),
    LEFT(BorderLayout.WEST),
    RIGHT(BorderLayout.EAST);

    private final String constraint;

    DockPosition(String constraint) {
        this.constraint = constraint;
    }

    /** The border layout constraint of the position. */
    public String constraint() {
        return constraint;
    }

    /** Whether the panel collapses vertically, i.e. it is docked at the top or the bottom. */
    public boolean isVertical() {
        return this == TOP || this == BOTTOM;
    }
}
