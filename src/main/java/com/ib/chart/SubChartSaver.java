package com.ib.chart;

import com.ib.chart.gui.ChartPanel2;

import java.util.List;
import java.util.function.Consumer;

import belvalio.chart.TwsChartSettings;

/**
 * Copies the current settings of each sub chart into the window setting before the save task
 * writes it, so the file holds what the sub charts show now.
 */
class SubChartSaver implements Consumer<ChartPanel2> {

	final SaveSettingsTask task;

	SubChartSaver(SaveSettingsTask task) {
		this.task = task;
	}

	@Override
	public void accept(ChartPanel2 panel) {
		ChartWindow window = task.chartWindow;
		TwsChartSettings settings = panel.getSettings();
		int index = window.getPanels().indexOf(panel);
		if (settings == null || index < 0) {
			return;
		}
		List<TwsChartSettings> list = window.chartWindowSetting().getList();
		if (index < list.size()) {
			list.set(index, settings);
		} else {
			list.add(settings);
		}
	}
}
