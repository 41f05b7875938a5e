/*
 * Settings panel for the Bollinger multiplier: a single value field bounded from 0 to 10 with a
 * default of 2. It is keyed by the same calculationParameterKey that BollingerSettings loads the
 * multiplier from. It also gives the first input line a default period of 20.
 */
package com.ib.indicators.bollinger;

import com.ib.indicators.Indicator;
import com.ib.indicators.constructed.ValueFieldPanel;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.InputLinePanel;

import ji18n.Language;

public class StandardDeviationParameterIndicator extends ValueFieldPanel<Indicator> {
	@Override
	protected String getLabelText() {
		return Language.get("Standard_Dev");
	}
	
	@Override
	protected double getMin() {
		return 0;
	}
	
	@Override
	protected double getMax() {
		return 10;
	}
	
	@Override
	protected double getDefaultValue() {
		return 2;
	}
	
	@Override
	protected String getKey() {
		return BollingerSettings.calculationParameterKey;
	}
	
	@Override
    protected Indicator createDefaultSettings() {
	    return Indicator.NULL_INDICATOR;
    }

	@Override
	protected void configurePlot(IndicatorSettingsView indicator, InputLinePanel parent, int idx) {
		super.configurePlot(indicator, parent, idx);

		switch (idx) {
		case 0:
			parent.setDefaultPeriod(20);
			break;
		}
	}
}
