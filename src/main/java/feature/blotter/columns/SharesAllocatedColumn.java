package feature.blotter.columns;

import javax.swing.JComponent;

/** The shares allocated column of a tickets table: its tooltip shows a ticket's allocation. */
public final class SharesAllocatedColumn {

    private SharesAllocatedColumn() {
    }

    /** The tooltip the table shows over the column. */
    public static SharesAllocatedTooltip createTooltip(JComponent table) {
        return new SharesAllocatedTooltip(table);
    }
}
