package com.ib.chart.charting.quote;

import java.util.TimeZone;

import jclient.OrderRow;

import jcolumn.Column;

import jutils.CalendarDate;

/**
 * Shows the current wall-clock time rather than any row data, formatted in the time zone from the
 * owner settings of the zone source.
 */
class TimeRenderer extends QuoteColumnRenderer {
    /**
     * A single formatter reused for every cell and reset to the current time on each call.
     */
    private final CalendarDate dateFormat;
    final QuoteZoneSource zoneSource;

    @Override
    protected  String getCellText(Column column, OrderRow row) {
       this.dateFormat.setTimeInMillis(CalendarDate.currentTimeMillis());
        int masterSwitch = QuoteZone.getPrimaryFlag();
       TimeZone zone = QuoteZoneSource.getOwner(this.zoneSource).getSettings().getTimeZone();
        // With the primary flag clear and no configured zone, the time is formatted in whatever
        // zone the formatter already holds.
        if (masterSwitch == 0) {
            if (zone == null) {
                return this.dateFormat.formatTime();
            }
        }

       // The zone is swapped only when it differs by reference from the one already set.
       if (zone != this.dateFormat.getTimeZone()) {
            this.dateFormat.setTimeZone(zone);
        }

        return this.dateFormat.formatTime();
    }

    TimeRenderer(QuoteZoneSource zoneSource) {
        this.dateFormat = new CalendarDate();
        this.zoneSource = zoneSource;
    }
}
