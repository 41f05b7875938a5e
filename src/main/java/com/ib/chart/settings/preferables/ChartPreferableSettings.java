/*
 * Presents a chart-settings and graph-settings pair through the JournalEditorListener accessors:
 * time period, display mode, corporate events, bar type and contract. state() turns this view into
 * a DateSpinnerConfig snapshot. hasCustomSettings and resetSettings inspect and discard the
 * pending edits held by both settings objects.
 */
package com.ib.chart.settings.preferables;

import solleza.settings.HowToShow;
import solleza.settings.HowToShowConstants$BarType;
import solleza.settings.TimePeriod;
import solleza.settings.corpEventsKey;

import jfix.ColumnFilter;

import belvalio.chart.JournalEditorListener;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

/**
 * Structure that represents basic state of time period settings
 *
 */
public class ChartPreferableSettings implements JournalEditorListener {

    public final TwsChartSettings chartSettings;
    public final TwsGraphSettings graphSettings;


    @Override
    public TimePeriod timePeriod() {
        TwsChartSettings chartSettings1 = chartSettings;
        TimePeriod timePeriod;
        // While automatic mode is on, the stored period is ignored and AUTOMATIC is reported
        // instead.
        if (chartSettings1.isAutoTimePeriod()) {
            timePeriod = TimePeriod.AUTOMATIC;
        } else {
            timePeriod = chartSettings.getTimePeriod();
        }
        return timePeriod;
    }

    @Override
    public HowToShow howToShow() {
        return graphSettings.getHowToShow();
    }

    @Override
    public corpEventsKey corpEvents() {
        return graphSettings.getCorpEvents();
    }

    @Override
    public HowToShowConstants$BarType barType() {
        return graphSettings.getBarType();
    }

    @Override
    public ColumnFilter contract() {
        // The contract is reported as its sec type, which ContractAwarePreferable uses as the key
        // for stored per-contract states.
        return graphSettings.getContract().getSecType();
    }

    /** A snapshot of these settings. */
    public belvalio.chart.DateSpinnerConfig state() {
        return belvalio.chart.DateSpinnerConfig.of(this);
    }

    /**
     * Constructor
     *
     * @param chartSettings settings of chart
     * @param graphSettings settings of graph
     */
    public ChartPreferableSettings(
            final TwsChartSettings chartSettings, final TwsGraphSettings graphSettings) {
        this.chartSettings = chartSettings;
        this.graphSettings = graphSettings;
    }

    public boolean hasCustomSettings() {
        final ChartPreferableSettings settings = this;
        // Either a pending period in chart settings or pending graph changes alone is enough to
        // return true.
        return settings.chartSettings.getPendingPeriod() != null || settings.graphSettings.hasPendingChanges();
    }

    public void resetSettings() {
        final ChartPreferableSettings settings = this;
        // ContractAwarePreferable calls this on its primary settings before applying a stored
        // contract state.
        settings.chartSettings.consumePendingPeriod();
        settings.graphSettings.clearPendingChanges();
    }
}
