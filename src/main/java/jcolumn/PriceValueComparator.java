package jcolumn;

import jclient.OrderRow;

import jcolumn.sort.DoubleValueComparator;

import jutils.StringUtils;

/**
 * Orders rows by the price their price column shows; rows whose value is no number come last.
 */
class PriceValueComparator extends DoubleValueComparator {

    final PriceColumnComparator owner;

    PriceValueComparator(PriceColumnComparator owner) {
        this.owner = owner;
    }

    @Override
    public double getSortValue(OrderRow row) {
        Object value = owner.column.extractValue(row);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return StringUtils.parseDouble(value);
    }
}
