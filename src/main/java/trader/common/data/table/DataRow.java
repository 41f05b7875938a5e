package trader.common.data.table;

import jclient.Contract2;

/**
 * A data table row that stands for one contract; the selection of such a row gives its contract
 * to the windows linked to the table.
 */
public interface DataRow {

    /** The contract of the row. */
    Contract2 getContract();
}
