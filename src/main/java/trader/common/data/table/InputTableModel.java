package trader.common.data.table;

import jclient.TableRow;

/**
 * The model of a table that takes user input; it decides which rows can be edited.
 */
public interface InputTableModel {

    /** Whether the row takes input. */
    boolean canAccept(TableRow row);

    /** Puts the symbol the user typed into the row. */
    void accept(String symbol, TableRow row, IUserInputAcceptor.SymbolInfo info);
}
