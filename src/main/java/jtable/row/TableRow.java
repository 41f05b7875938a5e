package jtable.row;

import belvalio.NamedDefaultKey;

import jclient.Order;

import jcolumn.ContractIconLevel;

import jtable.basic.CellContext;

/**
 * A row of a table model: its id in the table, the model it belongs to, the settings key of its
 * state, the order it stands for and how its contract cell is drawn.
 */
public interface TableRow extends jtable.jtsrow.Row {

    /** Unique among the rows of the session. */
    int getRowId();

    /** The row id. */
    @Override
    default int getId() {
        return getRowId();
    }

    /** The model the row is shown in. */
    CellContext getCellContext();

    /** The key the row's settings are stored under; null when it keeps none. */
    NamedDefaultKey getSettingKey();

    /** Whether the row's market data may stay subscribed while the row is not shown. */
    boolean keepAliveAllowed();

    Order getOrder();

    ContractIconLevel getIconLevel();

    /** Tells the row's model that the row changed. */
    void fireRowUpdated();
}
