package jalrotor.balance;

import jalrotor.base.AccountPage;
import jalrotor.base.segments.AbstractSegmentTableStrategy;
import jalrotor.base.segments.SegmentsScrollPane;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Segmented layout of the balance table: its leading columns are shown by a fixed balance table
 * over the same rows, beside the scrolling balance table, in one segments pane.
 */
class BalanceDelegate extends AbstractSegmentTableStrategy {

    /** The balance table whose rows the segments pane shows. */
    private final BalanceTable balance;

    BalanceDelegate(AccountPage table, BalanceTable balance) {
        super(table);
        this.balance = balance;
    }

    /** The fixed table of the leading columns, over the main table's rows. */
    @Override
    public AccountPage createRenderedTable() {
        // Runs from the super constructor: only the main table is known yet.
        return new FixedBalanceTable(((BalanceTable) getTable()).getTableView());
    }

    /** The segments pane of the balance table with its fixed table beside it. */
    @Override
    public Component getComponent() {
        balance.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        return new SegmentsScrollPane(balance, getRenderedTable());
    }
}
