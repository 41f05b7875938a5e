package veldaren.plaf;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Kinds of borders a labelled panel is framed with.
 */
public enum BorderType {
    /** A line around the panel with the label set into its top edge. */
    TITLED;

    /** A border of this kind showing the title. */
    public Border create(String title) {
        return BorderFactory.createTitledBorder(title);
    }
}
