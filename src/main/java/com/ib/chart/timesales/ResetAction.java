package com.ib.chart.timesales;

import jutils.StringUtils;

/**
 * Marks a row reported by another exchange than the row before it.
 */
class ResetAction extends ConditionalRowComparator {

    final TimeSalesModel model;

    ResetAction(TimeSalesModel model) {
        this.model = model;
    }

    @Override
    protected boolean matches(Row r) {
        return !StringUtils.isEmpty(r.getExchange());
    }

    /** A row without an exchange cannot be compared. */
    @Override
    protected boolean matchesSecond(Row r) {
        return false;
    }

    @Override
    protected boolean isOutOfOrder(Row r1, Row r2) {
        return !r1.getExchange().equals(r2.getExchange());
    }
}
