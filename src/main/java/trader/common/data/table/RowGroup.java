package trader.common.data.table;

import jclient.TableRow;

/**
 * A row that stands for a group of rows.
 */
public interface RowGroup {

    /** The first row of the group, or null when it is empty. */
    TableRow getFirstRow();
}
