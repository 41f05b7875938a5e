package trader.common.data.table;

import javax.swing.table.TableColumn;

/**
 * A column whose header text depends on the table's rows or selection, e.g. a value column that
 * names the currency all selected rows share. The table asks it again when these change.
 */
public interface HeaderUpdatable {

    /**
     * Works out the header for the table's current rows and selection and returns whether it
     * differs from the one shown, so the table repaints its header.
     */
    boolean updateHeader(TableColumn col, LayoutTableBase table);
}
