package feature.blotter;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.Column;

/** Whether a click on a blotter cell does something: the cell must show an order its column may act on. */
final class CellClickHelper {

    private CellClickHelper() {
    }

    /**
     * The row must hold an order that is not hidden and the cell a column; a finished order is
     * clickable only with includeFinished. The record is the view the click came from.
     */
    static boolean isClickable(BlotterModel2 model, ExecutionRecord record, int row, int column, boolean includeFinished) {
        if (model == null || row < 0 || row >= model.getRowCount()) {
            return false;
        }
        OrderRow rowObject = model.getRow(row);
        Order order = rowObject == null ? null : rowObject.getOrder();
        if (order == null || order.isHidden() || (!includeFinished && order.isFinal())) {
            return false;
        }
        Column c = model.getColumnFor(column, row, rowObject);
        return c != null;
    }
}
