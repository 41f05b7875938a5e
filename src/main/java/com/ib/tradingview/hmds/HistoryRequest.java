/*
 * Collects the chart settings, time period and display base for one history query, plus a bar
 * limit and an end time, through chained setters. sendRequest then writes an aligned end date, the
 * period and a bar limit of -1 into the settings, but only for the single case it accepts. Both
 * hasLimit and sendRequest consult the shared ClientHolder flags.
 */
package com.ib.tradingview.hmds;

import solleza.settings.HowToShow;
import solleza.settings.TimePeriod;
import solleza.shared.SharedCalendar;

import java.util.Date;
import java.time.Instant;

import belvalio.chart.TwsChartSettings;

import jutils.CalendarDate;

public class HistoryRequest {
    private TwsChartSettings settings;
    private TimePeriod timePeriod;
    private HowToShow settingsBase;
    private int limit;
    private long endTime;

    public TimePeriod getTimePeriod() {
        return timePeriod;
    }

    public HowToShow getSettingsBase() {
        return settingsBase;
    }

    public TwsChartSettings getSettings() {
        return settings;
    }

    public HistoryRequest setSettings(TwsChartSettings settings) {
        this.settings = settings;
        return this;
    }

    public HistoryRequest setTimePeriod(TimePeriod timePeriod) {
        this.timePeriod = timePeriod;
        return this;
    }

    public HistoryRequest setSettingsBase(HowToShow settingsBase) {
        this.settingsBase = settingsBase;
        return this;
    }

    /**
     * Returns TvHistoryListener.DEFAULT_STEP, which is 1.
     */
    public Integer getDefaultLimit() {
        return TvHistoryListener.DEFAULT_STEP;
    }
    public Integer getNoLimit() {
        return null;
    }
    public Boolean getNoFlag() {
        return false;
    }

    public void setLimit(int value) {
        limit = value;
    }

    public void setEndTime(long value) {
        endTime = value;
    }

    /**
     * With flags set only the lowest bit of limit counts, so a limit of 3 is true and 2 is false;
     * with null flags both limit and endTime must be nonzero.
     */
    private boolean hasLimit() {
        int[] q = ClientHolder.getFlags();
        if (q != null) {
            return (limit & 1) != 0;
        }
        return limit != 0 && endTime != 0;
    }

    public void sendRequest() {
        int[] q = ClientHolder.getFlags();
        boolean limited = hasLimit();
        if (q != null) return;
        if (!limited) return;
        // Together with the checks above, only null flags, a limit of -1 and a nonzero endTime
        // reach the settings update; a limit of 5 with an end time returns here.
        if (limit != -1) return;
        // endTime is read as seconds since the epoch, not milliseconds.
        Instant instant = Instant.ofEpochSecond(endTime);
        Date date = Date.from(instant);
        CalendarDate endDate = new CalendarDate(date);

        // Aligns the end date against the display base before storing it as the settings end date.
        CalendarDate startDate = SharedCalendar.alignDate(endDate, settingsBase, false);

        settings.setEndDate(startDate);
        settings.setPeriod(timePeriod);
        // The bar limit in the settings is always -1 when this point is reached.
        settings.setBarLimit(-1);
    }
}
