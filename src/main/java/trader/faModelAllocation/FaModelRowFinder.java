/*
 * Finds the table row for an order in an FA model allocation table. It scans the destination tree
 * model's row array and compares orders by identity.
 */
package trader.faModelAllocation;

import jclient.ColumnSpec;
import jclient.Order;
import jclient.OrderRow;

import jtable.basic.TableView;

import jutils.StringUtils;

import trader.common.order.DestinationTreeModel;

class FaModelRowFinder extends ColumnSpec<TableView<?>> {

    private FaModelRowFinder()
    {
        super();
    }

    /** A finder for the table given, or for the table it is hooked up to when that is null. */
    FaModelRowFinder(TableView<?> view) {
        super(view);
    }

    @Override
    protected DestinationTreeModel getModel() {
        // The cast requires the hooked-up table's model to be a DestinationTreeModel.
        return (DestinationTreeModel) super.getModel();
    }

    @Override
    protected OrderRow findRow(Order order) {
        OrderRow result = null;
        OrderRow[] row = getModel().getRowArray();

        StringUtils[] dataItems = FaModelActionBase.getDataItems();

        // Stops at the first row whose order is the same object as the one given. Returns null
        // when no row matches or when data items are set.
        for (int i = 0; i < row.length && dataItems == null && result == null; i++) {
            final OrderRow tempRow = row[i];
            if (tempRow.getOrder() == order)
                result = tempRow;
        }

        return result;
    }

}
