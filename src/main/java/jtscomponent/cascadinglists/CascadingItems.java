package jtscomponent.cascadinglists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import syvivio.OrderType;

/**
 * Helpers that turn order types into cascading list rows.
 */
public final class CascadingItems {

    /** The shared title row; see {@link CascadingItem#HEADER}. */
    static final CascadingItem HEADER_ITEM = new CascadingEntry(null, "", false) {
        @Override
        public String toString() {
            return "HEADER";
        }
    };

    private CascadingItems() {
    }

    /** A row for the order type; an item passed in is returned as it is. */
    public static CascadingItem wrap(Object value) {
        if (value instanceof CascadingItem) {
            return (CascadingItem) value;
        }
        return new CascadingEntry(toOrderType(value));
    }

    /** Rows for the order types, in order; null values are left out. */
    public static List<CascadingItem> wrapAll(Collection<?> values) {
        List<CascadingItem> items = new ArrayList<>();
        if (values != null) {
            for (Object value : values) {
                if (value != null) {
                    items.add(wrap(value));
                }
            }
        }
        return items;
    }

    /** The order type of a row, or of a value that is an order type itself; null otherwise. */
    public static OrderType orderTypeOf(Object value) {
        if (value instanceof CascadingItem) {
            return ((CascadingItem) value).getOrderType();
        }
        return toOrderType(value);
    }

    /** An order type as it is, else the order type of that name; null for null. */
    private static OrderType toOrderType(Object value) {
        if (value instanceof OrderType) {
            return (OrderType) value;
        }
        return value == null ? null : OrderType.fromName(value.toString());
    }
}
