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
