/*
 * A legend icon that opens the view described by a graph's settings. Its label joins a fixed key,
 * SEPARATOR and the settings key. A click sends the chart's action handler to an indicator, the
 * primary chart parameters, a compare-to-index view or the settings' contract. Visibility follows
 * the chart's hidden state.
 */
package com.ib.chart.charting.legend;

import com.ib.chart.charting.Chart;

import solleza.indicator.Indicator;

import java.awt.Image;
import java.awt.geom.Rectangle2D;

import belvalio.chart.GraphKey;
import belvalio.chart.TwsGraphSettings;

import trader.common.Icons;

public class CalculatedIndexLegendItem extends LegendItemBase {
    private static final Image ICON = Icons.CALCULATED_INDEX.getImage();
    public static final String CALCULATED_INDEX_KEY = "__calculated_index_price__";

    private final Chart chart;
    private final TwsGraphSettings settings;

    /**
     * Width (in pixels) of the icon.
     */
    public static int getIconWidth() {
        return ICON.getWidth(null);
    }

    /**
     * Height (in pixels) of the icon.
     */
    public static int getIconHeight() {
        return ICON.getHeight(null);
    }

    public CalculatedIndexLegendItem(Chart theChart, TwsGraphSettings sett, int x, int y) {
        // For a settings key "K" the label becomes "__calculated_index_price__#K". The bounds
        // start at (x, y) and are exactly one icon wide and high.
        super(ICON, CALCULATED_INDEX_KEY + SEPARATOR + sett.getKey(),
                new Rectangle2D.Double(x, y,
                        getIconWidth(), getIconHeight()));

        chart = theChart;
        settings = sett;

    }

    /**
     * Opens the view that the settings describe.
     */
    @Override
    public void onClick() {
        // The branches are tried in order: indicator, then primary, then index. Each is gated on
        // the shared flags array from LegendItemBase being set. If none applies, including when
        // the flags are null, the settings' contract is shown.
        if (getCacheFlags() != null && settings.isIndicator()) {
            Indicator indicator = settings.getIndicator();
            GraphKey key = indicator.createKey(settings);
            chart.getActionHandler().showIndicator(key, indicator);
        } else if (getCacheFlags() != null && settings.isPrimary()) {
            chart.getActionHandler().onPrimaryChartParameters();
        } else if (getCacheFlags() != null && settings.isIndex()) {
            // An index series that is compared to the index reopens the comparison; a plain index
            // opens its own chart.
            if (settings.isComparedToIndex()) {
                chart.getActionHandler().onCompareToIndex();
            } else {
                chart.getActionHandler().showChart(settings.getContract());
            }
        } else {
            chart.getActionHandler().showChart(settings.getContract());
        }
    }

    /**
     * While the flags array is set, the icon is visible exactly when the chart is not hidden; a
     * null array inverts this.
     */
    @Override
    public boolean isVisible() {
        return getCacheFlags() == null
                ? chart.isHidden()
                : !chart.isHidden();
    }
}
