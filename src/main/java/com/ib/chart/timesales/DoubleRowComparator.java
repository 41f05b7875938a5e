/*
 * Supplies the pair tests from two double accessors, with validity judged by
 * StringUtils.isValidValue.
 */
package com.ib.chart.timesales;

import jutils.StringUtils;

/**
 * Matches on 2 double values
 */
abstract class DoubleRowComparator extends ConditionalRowComparator {

    abstract protected double primaryValue(Row r);

    abstract protected double secondaryValue(Row r);
 
    @Override
    protected boolean matches(Row r) {
        return StringUtils.isValidValue(primaryValue(r));
    }

    @Override
    protected boolean matchesSecond(Row r) {
        return StringUtils.isValidValue(secondaryValue(r)); 
    }
    
    @Override
    protected boolean isOutOfOrder(Row r1, Row r2) {
        double bid = primaryValue(r1);
        // The second row's primary value is used when valid, else its secondary; e.g. 10.5 against
        // a secondary 10.5 is equal, so compare returns 1.
        double ask = matches(r2) ? primaryValue(r2) : secondaryValue(r2);
        return bid != ask;
    }
}
