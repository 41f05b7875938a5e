package jalrotor.base.segments;

import jalrotor.base.AccountPage;

import java.awt.Component;

/**
 * Lays out the fixed table of a segments pane, as SegmentTableStrategy does; its segments view is
 * the pane the table is shown in.
 */
public class SegmentedTableDelegate extends SegmentTableStrategy {

    private final AccountPage table;

    public SegmentedTableDelegate(AccountPage table) {
        super(table);
        this.table = table;
    }

    /** The segments pane showing the table; null while none does. */
    @Override
    public Component getSegmentsView() {
        return table.getSegmentsView();
    }
}
