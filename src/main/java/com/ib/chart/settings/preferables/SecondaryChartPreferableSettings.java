/*
 * Gives the secondary chart its own view of the same two settings objects as its parent class. The
 * time period comes from resolveTimePeriod(true), the display mode from the secondary how-to-show,
 * and corporate events from resolveCorpEvents(false). Bar type and contract are read exactly as in
 * the base class.
 */
package com.ib.chart.settings.preferables;

import solleza.settings.HowToShow;
import solleza.settings.HowToShowConstants$BarType;
import solleza.settings.TimePeriod;
import solleza.settings.corpEventsKey;

import jfix.ColumnFilter;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

public class SecondaryChartPreferableSettings extends ChartPreferableSettings {
    @Override
    public TimePeriod timePeriod() {
        final SecondaryChartPreferableSettings settings = this;
        TwsChartSettings chartSettings1 = settings.chartSettings;
        TimePeriod timePeriod;
        if (chartSettings1.isAutoTimePeriod()) {
            timePeriod = TimePeriod.AUTOMATIC;
        } else {
            // Unlike the base class, the period here comes from resolveTimePeriod(true) rather
            // than the stored period, though automatic mode still yields AUTOMATIC.
            timePeriod = chartSettings.resolveTimePeriod(true);
        }
        return timePeriod;
    }

    @Override
    public HowToShow howToShow() {
        final SecondaryChartPreferableSettings settings = this;
        return settings.graphSettings.getSecondaryHowToShow();
    }

    @Override
    public corpEventsKey corpEvents() {
        return graphSettings.resolveCorpEvents(false);
    }

    @Override
    public HowToShowConstants$BarType barType() {
        final SecondaryChartPreferableSettings settings = this;
        return settings.graphSettings.getBarType();
    }

    @Override
    public ColumnFilter contract() {
        return graphSettings.getContract().getSecType();
    }

    /**
     * Constructor
     *
     * @param chartSettings settings of chart
     * @param graphSettings settings of graph
     */
    public SecondaryChartPreferableSettings(
            final TwsChartSettings chartSettings, final TwsGraphSettings graphSettings) {
        // The base constructor stores both objects, so the inherited state, hasCustomSettings and
        // resetSettings operate on the same pair.
        super(chartSettings, graphSettings);
    }
}
