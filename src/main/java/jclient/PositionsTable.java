package jclient;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

import jtable.basic.PageColumnModel;

/** The table of the positions window: read-only rows, one per account, selected one at a time. */
class PositionsTable extends PageColumnModel {

    private static final long serialVersionUID = 1L;

    private final Client owner;

    PositionsTable( Client owner, PositionsTableModel model, TableColumnModel columns) {
        super( model, columns);
        this.owner = owner;
        setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
        setAutoCreateRowSorter( true);
        getTableHeader().setReorderingAllowed( false);
    }

    /** The window the table is shown in. */
    Client getOwnerWindow() {
        return owner;
    }

    @Override
    public boolean isCellEditable( int row, int column) {
        return false;
    }
}
