package com.ib.chart.charting;

import belvalio.chart.TwsChartSettings;

/**
 * An element of a chart that the chart menus can show or hide, such as a study or an extra plot.
 * Subclasses read and store the shown state in the chart settings.
 */
public abstract class ChartItem {

    private final String key;
    private final String name;
    private final boolean study;

    /**
     * @param key   the item's key in the settings
     * @param name  the text shown in the menus
     * @param study whether the item is a study rather than a part of the price chart
     */
    protected ChartItem(String key, String name, boolean study) {
        this.key = key;
        this.name = name;
        this.study = study;
    }

    public String getKey() {
        return key;
    }

    /** The text shown in the menus. */
    public String getName() {
        return name;
    }

    public boolean isStudy() {
        return study;
    }

    /** Whether the item is shown with the given settings. */
    public abstract boolean isActive(TwsChartSettings settings);

    /** Shows or hides the item in the given settings and refreshes the chart. */
    public abstract void setActive(TwsChartSettings settings, boolean value, Chart chart);

    /** Whether the item is hidden with the given settings. */
    public boolean isHidden(TwsChartSettings settings) {
        return !isActive(settings);
    }

    @Override
    public String toString() {
        return name;
    }
}
