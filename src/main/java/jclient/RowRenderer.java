package jclient;

import java.awt.Component;

/**
 * Draws a whole table row into the component that shows it.
 */
public interface RowRenderer {

    /** Renders the row into the component; selected tells whether the row is selected. */
    void renderRow(PositionEntry row, boolean selected, Component component);
}
