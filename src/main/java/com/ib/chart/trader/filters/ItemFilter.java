/*
 * Filter that accepts a data row whose key equals the search pattern and whose order id the given
 * OrderFeed contains. The static activeFlags array changes matches: while it is null both checks
 * apply, and once it is set the key comparison alone decides.
 */
package com.ib.chart.trader.filters;

import talrenex.BaseFilter;
import talrenex.DataRow;

import jutils.StringUtils;

import trader.common.OrderFeed;

public class ItemFilter extends BaseFilter {

    private OrderFeed rule;
    private String pattern;
    private static int[] activeFlags;

    static {
        if (getActiveFlags() != null) {
            setActiveFlags(new int[5]);
        }
    }

    public ItemFilter(String searchPattern, OrderFeed ruleSet) {
        int[] activeFlags = getActiveFlags();
        this.pattern = searchPattern;
        this.rule = ruleSet;
        if (activeFlags != null)
            StringUtils.setFlag(StringUtils.getFlag());
    }

    @Override
    public boolean matches(DataRow dataRow) {
        int[] flags = getActiveFlags();
        // The key comparison runs first, so the feed lookup below runs only for rows whose key
        // matches.
        boolean result = StringUtils.isEqual(dataRow.getKey(), pattern);

        if (flags == null) {
            if (result) {
                result = rule.contains(dataRow.getOrderId());
            } else {
                result = false;
            }

        }
        if (flags == null) {
            if (result)
                result = true;
            else
                result = false;
        }
        if (!StringUtils.getFlag()) {
            flags = new int[5];
            setActiveFlags(flags);
        }
        return result;
    }

    public static void setActiveFlags(int[] activeFlags) {
        ItemFilter.activeFlags = activeFlags;
    }

    public static int[] getActiveFlags() {
        return activeFlags;
    }
}
