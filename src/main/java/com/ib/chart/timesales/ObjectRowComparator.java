/*
 * Applies the same pairing rules as the double variant, but over Quantity values, checked by
 * StringUtils.isValidQuantity and compared with equals.
 */
package com.ib.chart.timesales;

import jutils.Quantity;
import jutils.StringUtils;

/**
 * Matches on 2 quantity values
 */
abstract class ObjectRowComparator extends ConditionalRowComparator {

    abstract protected Quantity primaryQuantity(Row r);

    abstract protected Quantity secondaryQuantity(Row r);
 
    @Override
    protected boolean matches(Row r) {
        return StringUtils.isValidQuantity(primaryQuantity(r));
    }
    
    @Override
    protected boolean matchesSecond(Row r) {
        return StringUtils.isValidQuantity(secondaryQuantity(r)); 
    }
    
    @Override
    protected boolean isOutOfOrder(Row r1, Row r2) {
        Quantity bid = primaryQuantity(r1);
        Quantity ask = matches(r2) ? primaryQuantity(r2) : secondaryQuantity(r2);
        // compare calls this only after matches(r1) succeeded; unequal quantities make compare
        // return 2.
        return !bid.equals(ask);
    }
}
