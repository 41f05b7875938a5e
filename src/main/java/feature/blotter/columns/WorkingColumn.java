package feature.blotter.columns;

import java.awt.Color;

import jcolumn.Layout;

/**
 * A column that shows as a progress bar how much of an order is working; its cells are styled by
 * WorkingCellStyler. Column subclasses take most of these from jcolumn.Column.
 */
public interface WorkingColumn {

    /** Whether the column's own colours are switched off. */
    boolean isDisabled();

    /** The layout the column belongs to; a TicketStyle gives the working colours. */
    Layout getLayout();

    Color getForeground();

    Color getBackground();

    /** The colour of the progress bar. */
    Color getBarColor();
}
