/*
 * Settings form for stochastic indicators: one editable observation-period field plus one
 * read-only field per averaging label. populateFrom loads a StochasticSettings from the
 * ChartPeriod and shows its period. applyValues passes the field value through resolveValue back
 * into the current settings.
 */
package com.ib.indicators.stochastic.base;

import com.ib.support.gui.InputField;
import com.ib.support.gui.SettingsPanel;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ji18n.Language;

public class StochasticSettingsPanel<T extends StochasticSettings> extends SettingsPanel<T> {
	protected final InputField<Integer>		observationPeriodField;

	/**
	 * Display-only fields: applyValues reads only observationPeriodField.
	 */
	protected final List<InputField<Integer>>		averagingFields = new ArrayList<>();

	public StochasticSettingsPanel(String[] averages) {
		observationPeriodField = addIntegerField(Language.translate("Observation_period"), 1, 1000);
		// A null label array gives a panel with only the observation-period field.
		if (averages == null)
			return;

		for (String average : averages) {
			InputField<Integer> averageField = addIntegerField(Language.translate(average), 1, 1000);

			// Fixed at 3 and disabled, matching the hard-coded smoothing length of the Lane
			// calculators.
			averageField.setValue(Integer.valueOf(3));
			averageField.setEnabled(false);

			averagingFields.add(averageField);
		}
	}

	@Override
	protected T createSettings() {
		return (T)new StochasticSettings();
	}

	@Override
	public void populate(IndicatorSettingsView cbManager) {
		// Null ChartPeriod, so the settings load whatever SeriesUtils.getIntSetting returns
		// without a source.
		populateFrom(null, cbManager);
	}

	@Override
	public void populateFrom(ChartPeriod mgr, IndicatorSettingsView cbManager) {
		// Load must come first so the field shows the freshly read period, not a stale one.
		getCurrentSettings().load(mgr);

		observationPeriodField.setValue(Integer.valueOf(getCurrentSettings().getObservationPeriod()));
	}

	@Override
	public void applyValues(ChartPeriod mgr, boolean saveSettings, AtomicBoolean changed) {
		getCurrentSettings().setObservationPeriod(resolveValue(observationPeriodField.getValue(), saveSettings, Integer.valueOf(getCurrentSettings().getObservationPeriod()), changed));
	}
}
