package trader.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jclient.OrderRow;

import jtable.jtsrow.BaseRowTableModel;

/**
 * The ids of the orders in rows that show a value, so that one click opens every order with the
 * same value.
 */
public final class RowIds {
    private RowIds() {
    }

    /** Order ids of the rows whose row key or order equals the value, in row order. */
    @SuppressWarnings("rawtypes")
    public static List<Long> collect(BaseRowTableModel model, Object value, List<?> rows) {
        List<Long> ids = new ArrayList<>();
        if (rows == null) {
            return ids;
        }
        for (Object row : rows) {
            if (!(row instanceof OrderRow)) {
                continue;
            }
            OrderRow orderRow = (OrderRow) row;
            if (!orderRow.isOrderRow()) {
                continue;
            }
            if (value == null || Objects.equals(value, orderRow) || Objects.equals(value, orderRow.getOrder())
                || Objects.equals(String.valueOf(value), orderRow.getKey())) {
                ids.add(orderRow.getOrder().getOrderId());
            }
        }
        return ids;
    }
}
