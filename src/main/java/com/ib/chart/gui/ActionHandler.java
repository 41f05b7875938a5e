package com.ib.chart.gui;

import jclient.Contract2;

import belvalio.chart.GraphKey;

import solleza.indicator.Indicator;

/**
 * The actions a chart offers to the items drawn on it, such as its legend entries and plot
 * buttons; it is also the source of the hotkey events those items fire.
 */
public interface ActionHandler {

    /** Opens the settings of the indicator drawn as the graph of the key. */
    void showIndicator(GraphKey key, Indicator indicator);

    /** Opens the parameters of the chart's primary instrument. */
    void onPrimaryChartParameters();

    /** Opens the comparison of the chart against an index. */
    void onCompareToIndex();

    /** Opens a chart of the contract. */
    void showChart(Contract2 contract);
}
