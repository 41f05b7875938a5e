package com.ib.chart.charting.legend;

import belvalio.chart.TwsGraphSettings;

import solleza.data.SeriesInfo;
import solleza.misc.DataSeries;

/**
 * One series entry of a chart legend: the series it names and whether it was hidden when the
 * legend was built.
 */
public class SeriesLegendEntry {
    private final SeriesInfo info;
    private final boolean hidden;

    public SeriesLegendEntry(SeriesInfo info, boolean hidden) {
        this.info = info;
        this.hidden = hidden;
    }

    /** The series this entry names. */
    public SeriesInfo getInfo() {
        return info;
    }

    /** The key of the legend group of the entry: the id of its graph settings, else its label. */
    public String getX() {
        TwsGraphSettings settings = info.getSeries() != null ? info.getSeries().getSettings() : null;
        return settings != null && settings.getId() != null ? settings.getId() : getLabel();
    }

    /** The header of the legend group of the entry: the name of its graph settings, else its label. */
    public String getY() {
        TwsGraphSettings settings = info.getSeries() != null ? info.getSeries().getSettings() : null;
        return settings != null ? settings.getName() : getLabel();
    }

    /** The name shown for the series. */
    public String getLabel() {
        return info.getRenderedName();
    }

    /**
     * Whether the series is shown: not hidden when the legend was built, and visible in its graph
     * settings, which the legend's show/hide toggle changes.
     */
    public boolean isX() {
        if (hidden) {
            return false;
        }
        DataSeries series = info.getSeries();
        TwsGraphSettings settings = series != null ? series.getSettings() : null;
        return settings == null || settings.isVisible();
    }
}
