package jclient;

import java.util.Locale;

import javax.swing.JTable;

import jtable.row.BaseRowTable;

import trader.common.data.table.IUserInputAcceptor;

/**
 * Enters a symbol the user typed into a window: the acceptor gets it for the row selected in the
 * table, or for no row when none is selected.
 */
public final class SymbolEntry {

    private SymbolEntry() {
    }

    /** Hands the trimmed, upper-case symbol to the acceptor; a blank symbol is ignored. */
    public static void submit(String symbol, IUserInputAcceptor acceptor, JTable table,
            IUserInputAcceptor.SymbolInfo info) {
        if (acceptor == null || symbol == null || symbol.trim().isEmpty()) {
            return;
        }
        acceptor.acceptSymbol(symbol.trim().toUpperCase(Locale.ROOT), selectedRow(table),
                info == null ? IUserInputAcceptor.SymbolInfo.NON_SPECIFIED : info);
    }

    /** The row selected in the table; null when none is, or the table holds no rows. */
    static OrderRow selectedRow(JTable table) {
        if (table == null || !(table.getModel() instanceof BaseRowTable)) {
            return null;
        }
        int viewRow = table.getSelectedRow();
        if (viewRow < 0) {
            return null;
        }
        return ((BaseRowTable) table.getModel()).getRow(table.convertRowIndexToModel(viewRow));
    }
}
