package com.ib.chart.charting.legend;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import cybezo.settings.AdjustableChartColor;

import belvalio.chart.TwsGraphSettings;

import solleza.misc.DataSeries;

/**
 * A group of legend entries under one header, such as the series of one study. Groups sort by
 * header, and a group renders its entries in the order they were added.
 */
class LegendGroup implements Comparable<LegendGroup> {

    private final String header;
    private final ChartLegend legend;
    private final List<SeriesLegendEntry> items = new ArrayList<>();

    LegendGroup(String header, ChartLegend legend) {
        this.header = header == null ? "" : header;
        this.legend = legend;
    }

    String getHeader() {
        return header;
    }

    ChartLegend getLegend() {
        return legend;
    }

    void addItem(SeriesLegendEntry item) {
        items.add(item);
    }

    List<SeriesLegendEntry> getItems() {
        return new ArrayList<>(items);
    }

    /** The number of entries whose series is not shown. */
    int getHiddenCount() {
        int hidden = 0;
        for (SeriesLegendEntry item : items) {
            if (!item.isX()) {
                hidden++;
            }
        }
        return hidden;
    }

    /** True when no entry of the group is shown. */
    boolean isHidden() {
        return getHiddenCount() == items.size();
    }

    /** Writes the group and its entries to the renderer. */
    void render(LegendRenderer renderer) {
        renderer.renderGroup(this, getHiddenCount());
        renderer.renderLabel(header);
        for (SeriesLegendEntry item : items) {
            DataSeries series = item.getInfo().getSeries();
            TwsGraphSettings settings = series == null ? null : series.getSettings();
            renderer.renderItem(item);
            renderer.renderIcon(settings, RelativeSubplotControl$LegendIcon.of(settings));
            Color color = settings == null ? null : settings.getColor();
            renderer.renderColor(color == null ? null : new AdjustableChartColor(color, color));
            renderer.renderLabel(item.getLabel());
            renderer.renderVisibility(item.isX());
            renderer.endItem();
        }
        renderer.endGroup();
    }

    @Override
    public int compareTo(LegendGroup other) {
        return header.compareToIgnoreCase(other.header);
    }

    @Override
    public String toString() {
        return header + items;
    }
}
