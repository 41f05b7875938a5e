package qmor.orders;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import jcolumn.Column;

/**
 * Picks the columns an order details table lists: those that have a value for the order or may
 * be edited for it, by header text.
 */
class ColumnRowFilter {

    private final OrderTableContext context;

    ColumnRowFilter(OrderTableContext context) {
        this.context = context;
    }

    List<Column> filter(Collection<Column> columns) {
        List<Column> result = new ArrayList<>();
        if (columns == null || context.getRow() == null) {
            return result;
        }
        for (Column column : columns) {
            if (column != null && (hasValue(column) || isEditable(column))) {
                result.add(column);
            }
        }
        result.sort(Comparator.comparing(c -> String.valueOf(c.getHeaderText())));
        return result;
    }

    private boolean hasValue(Column column) {
        Object value = column.getValue(context.getRow());
        return value != null && !value.toString().isEmpty();
    }

    private boolean isEditable(Column column) {
        return context.getRenderContext() != null && column.canEdit(context.getRenderContext(), context.getRow());
    }
}
