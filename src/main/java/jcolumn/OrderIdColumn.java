/*
 * Shows an order's id as text in a non-editable order column, and leaves the cell blank for rows
 * whose order is empty.
 */
package jcolumn;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import ji18n.Language;

import trader.common.tag.Tags;

public class OrderIdColumn extends NonEditableOrderColumn {
    OrderIdColumn() {
        super(3026, ColumnType.ORDER);
        m_alignment = 2;
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int identifierId) {
        // The identifier passed in is ignored; the column always registers as 3026, matching the
        // constructor.
        super.initialize(context, layout, 3026);
        headerText = Tags.ORDER_ID.getText();
        identifier = Language.get("Order_ID_Tip");
    }

    @Override
    public final Object extractValue(TableRow tableRow) {
        boolean debug = isDebugMode();
        Order order = tableRow.getOrder();
        if (!debug) {
            if (Order.isEmpty(order)) {
                return null;
            }
            order = tableRow.getOrder();
        }
        // For example, an order id of 1234 yields "1234". In debug mode the empty-order check is
        // skipped.
        return String.valueOf(order.getOrderId());
    }
}
