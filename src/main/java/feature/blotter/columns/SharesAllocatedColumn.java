package feature.blotter.columns;

import java.awt.Color;

import javax.swing.JComponent;

import jcolumn.ColumnSpec;
import jcolumn.NonEditableOrderColumn;

/**
 * The shares allocated column of a tickets table: a progress bar of how much of a ticket is
 * allocated, styled by SharesAllocatedCellStyler; its tooltip shows a ticket's allocation.
 */
public abstract class SharesAllocatedColumn extends NonEditableOrderColumn {

    private volatile Color barColor = jcolumn.ProgressCellRenderer.BAR_FOREGROUND;

    protected SharesAllocatedColumn(int placement, ColumnSpec... bits) {
        super(placement, bits);
    }

    /** The colour of the progress bar. */
    public Color getBarColor() {
        return barColor;
    }

    public void setBarColor(Color color) {
        barColor = color;
    }

    /** The tooltip the table shows over the column. */
    public static SharesAllocatedTooltip createTooltip(JComponent table) {
        return new SharesAllocatedTooltip(table);
    }
}
