/*
 * Supplies a chart's selected contract as the contract of its primary graph, reading the chart
 * settings through the owning GraphSettingsProvider. It returns null when the settings have any
 * flag set or when there is no primary graph.
 */
package com.ib.chart;

import jclient.Contract2;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import trader.common.SelectedGraphSource;

class GraphSelectionProvider implements SelectedGraphSource {

	final GraphSettingsProvider owner;

	GraphSelectionProvider( GraphSettingsProvider owner) {
		this.owner = owner;
	}

	/**
	 * @return the contract of the primary graph, or null if there is none
	 */
	@Override
	public Contract2 getSelectedGraph() {
		
		Contract2 contract = null;

		TwsChartSettings chartSettings = GraphSettingsProvider.getChartSettings( owner );
		
		if( chartSettings.hasAnyFlag() )
			return contract;

		TwsGraphSettings chartSetting = chartSettings.getPrimarySettings();
		
		if( chartSetting == null )
			return contract;
		
		contract = chartSetting.getContract();
		
		return contract;
	}

}
