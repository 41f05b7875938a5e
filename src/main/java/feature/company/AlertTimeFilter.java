/*
 * Filters alerts by comparing each alert's time with the timestamp fixed at construction. The
 * comparison result is then turned into a yes or no by its lowest bit.
 */
package feature.company;

import jutils.StringUtils;

import trader.alert.data.Alert;
import trader.alert.data.AlertFilter;

class AlertTimeFilter implements AlertFilter {
    final long time;
    final DialogHost owner;

    AlertTimeFilter(DialogHost owner, long time) {
        this.owner = owner;
        this.time = time;
    }

    @Override
    public boolean accept(Alert alert) {
        StringUtils[] flags = StateUtil.getFlags();
        long alertTime = alert.getTime();
        long time = this.time;
        // When getFlags returns null, result becomes 1 only for equal times. With time 5000, an
        // alert at 5000 is accepted and alerts at 4999 or 5001 are rejected. Otherwise the raw
        // -1/0/1 is kept, and both -1 and 1 have the low bit set.
        int result = alertTime < time ? -1 : (alertTime == time ? 0 : 1);
        if (flags == null) {
            result = result == 0 ? 1 : 0;
        }

        return (result & 1) != 0;
    }
}
