package com.ib.chart.data;

import belvalio.chart.TwsChartSettings;

import cybezo.data.series.SeriesCollection;

import solleza.data.BaseSeries;

/**
 * What a chart's plots are built from: the chart settings, the bars of the main graph, the
 * volume series, the running indicators and the bar time scale.
 */
public class ChartParams {

    private final TwsChartSettings chartSettings;
    private final IndicatorCatalog indicatorCatalog = new IndicatorCatalog();
    private final SeriesCollection volumeSeries = new SeriesCollection(true, 2);
    private final BarTimeScale timeScale;
    private BaseSeries baseSeries;

    public ChartParams(TwsChartSettings chartSettings, long barMillis) {
        this.chartSettings = chartSettings;
        this.timeScale = new BarTimeScale(barMillis);
    }

    public TwsChartSettings getChartSettings() {
        return chartSettings;
    }

    /** The bars of the main graph; null before they were loaded. */
    public BaseSeries getBaseSeries() {
        return baseSeries;
    }

    public void setBaseSeries(BaseSeries baseSeries) {
        this.baseSeries = baseSeries;
    }

    /** The series of the volume plot. */
    public SeriesCollection getVolumeSeries() {
        return volumeSeries;
    }

    public IndicatorCatalog getIndicatorCatalog() {
        return indicatorCatalog;
    }

    public BarTimeScale getTimeScale() {
        return timeScale;
    }
}
