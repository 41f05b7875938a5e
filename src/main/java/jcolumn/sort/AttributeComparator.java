package jcolumn.sort;

import java.util.Comparator;

import jclient.Order;
import jclient.TableRow;

import norrivio.Attribute;

/**
 * Orders rows by the value their orders hold for one attribute: as numbers when both values are
 * numbers, else by their text. Rows without an order or without the attribute come first.
 */
public class AttributeComparator implements Comparator<TableRow> {

    private final Attribute<?> key;

    public AttributeComparator(Attribute<?> key) {
        this.key = key;
    }

    @Override
    public int compare(TableRow row1, TableRow row2) {
        String value1 = valueOf(row1);
        String value2 = valueOf(row2);
        int result = SortSupport.compareNumbers(value1, value2);
        return result != Integer.MAX_VALUE ? result : SortSupport.compareStrings(value1, value2);
    }

    /** The text of the attribute the row's order holds; null when there is none. */
    @SuppressWarnings("unchecked")
    private String valueOf(TableRow row) {
        Order order = row == null ? null : row.getOrder();
        if (Order.isMissing(order)) {
            return null;
        }
        Attribute<?> held = order.getAttributes().find((Class<Attribute<?>>) key.getClass());
        return held == null || held.hasNoValue() ? null : held.toDisplayString(order);
    }
}
