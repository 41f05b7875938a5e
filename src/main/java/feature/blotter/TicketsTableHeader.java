package feature.blotter;

import javax.swing.JTable;

import jtable.basic.CustomTableHeader;

/**
 * The single-line header of a tickets table: a header over the table's columns, bound to the
 * table from the start.
 */
class TicketsTableHeader extends CustomTableHeader {

    private static final long serialVersionUID = 1L;

    TicketsTableHeader(JTable table) {
        super(table.getColumnModel());
        setTable(table);
    }
}
