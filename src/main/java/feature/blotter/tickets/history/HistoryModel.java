package feature.blotter.tickets.history;

import java.awt.event.MouseEvent;

import jutils.Listener;

import talrenex.ExecTableColumnCollection;
import talrenex.ExecTableColumnCollectionBase;
import talrenex.ExecTableColumnMgr;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * The model of a ticket history table: the history rows with their tooltips, and the columns the
 * table shows, whose changes the table follows.
 */
abstract class HistoryModel extends TicketHistoryTableModel {

    private final Columns columns;

    HistoryModel(final ExecTableColumnMgr columnMgr, final WintabColorSchemaStyle cs) {
        super(columnMgr, cs);
        columns = new Columns(columnMgr);
    }

    /** The tooltip of the cell, as getCellTooltip. */
    public String getToolTip(final int rowIndex, final int column, final MouseEvent event) {
        return getCellTooltip(rowIndex, column, event);
    }

    /** The columns shown, by view index. */
    public ExecTableColumnCollectionBase getColumnSet() {
        return getColumnCollection();
    }

    /** The shown columns as their manager keeps them. */
    public Columns getColumns() {
        return columns;
    }

    /** How many days back from today the history covers. */
    public abstract int getDayCount();

    /** Empties the rows and the entries kept for them. */
    public abstract void clear();

    /** Asks for the history the query names; its details reach the consumer. */
    public abstract void request(java.util.function.Consumer<talrenex.history.HistoryDetails> consumer, talrenex.history.HistoryQuery query);

    /** The consumer hears no more of the query. */
    public abstract void cancel(java.util.function.Consumer<talrenex.history.HistoryDetails> consumer, talrenex.history.HistoryQuery query);

    /** Asks for the status of the order; the details reach the consumer. */
    public abstract jfix.FixOrderStatusRequest requestStatus(java.util.function.Consumer<talrenex.history.HistoryDetails> consumer, String orderId);

    /** Asks for the status of the group's orders; the details reach the consumer. */
    public abstract jfix.FixOrderStatusRequest requestGroupStatus(java.util.function.Consumer<talrenex.history.HistoryDetails> consumer, String groupId);

    /** Shows the details' entries in the rows of the key (a ticket or order id); rows of another key are dropped. */
    public abstract void addDetails(Object key, talrenex.history.HistoryDetails details);

    /** The shown columns of the manager; their listeners are told when they change. */
    static final class Columns {
        private final ExecTableColumnMgr mgr;

        Columns(final ExecTableColumnMgr mgr) {
            this.mgr = mgr;
        }

        ExecTableColumnCollection get() {
            return mgr.getColumns();
        }

        void addListener(final Listener<ExecTableColumnCollection> listener) {
            mgr.addListener(listener);
        }

        void removeListener(final Listener<ExecTableColumnCollection> listener) {
            mgr.removeListener(listener);
        }
    }
}
