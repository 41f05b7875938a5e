/*
 * Describes the detrended price oscillator to the chart. It declares one line output and two
 * inputs, a hidden indicator and a contract. Defaults come from
 * DetrendedPriceOscillatorConstructor, and settings are read fresh from the ChartPeriod on each
 * request. Calculation is handed to DetrendedPriceOscillatorCalculator by class name. Labels
 * combine the window size, the contract and, for a backward-looking setting, a suffix.
 */
package com.ib.indicators.dpo.gui;

import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.SharedPlottingIndicator;
import com.ib.indicators.dpo.DetrendedPriceOscillatorSettings;
import com.ib.indicators.dpo.algo.DetrendedPriceOscillatorCalculator;
import com.ib.support.ib.BuiltInIndicators;
import com.ib.support.ib.IBIndicator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.OutputDescriptor.OutputType;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.SeriesUtils;
import com.ib.support.indicator.view.Plot2;

import ji18n.Language;

import jutils.StringUtils;

public class DetrendedPriceOscillatorIndicator extends
	SharedPlottingIndicator<DetrendedPriceOscillatorSettings> implements IBIndicator {

	/**
	 * Appended to the label only when the trend direction is false, that is, when looking back.
	 */
	private static final String LABEL_SUFFIX = "bw";

	@Override
	public OutputDescriptor[] getOutputDescriptors() {
		return new OutputDescriptor[] {
			new OutputDescriptor( getShortName() )
				.setRenderOrder( 1 )
				.setOutputType(OutputDescriptor.OutputType.LINE)
		};
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public String getDisplayName() {
		return Language.translate("DPO");
	}

	@Override
	public String buildLabel(String prm, ChartPeriod sbr) {
		// The direction comes from sbr itself, while the window size and contract come from its
		// first child, which must exist.
		DetrendedPriceOscillatorSettings indicator = readSettings(sbr);
		ChartPeriod prd = sbr.getChildren()[0];
		String numWindows =   "" + SeriesUtils.windowSize(prd);
		String contractID = prd.getContract().getDescription();
		StringBuilder sb = new StringBuilder();
		sb.append(getShortName()).append("(");
		// While the constructor's flag is false, the label stops after the contract, with no
		// closing parenthesis, suffix or text. Otherwise, with window 20, a backward direction and
		// text "x", the result is the short name followed by "(20, <contract description>, bw) x".
		boolean init = DetrendedPriceOscillatorConstructor.isUninitialized();
		sb.append(numWindows).append(", ").append(contractID);
		if ( !init ) {
			if ( !indicator.getTrendDirection() ) {
				sb.append(", ").append(LABEL_SUFFIX);
			}
			sb.append(") ").append(prm);
		}
		String res = sb.toString();
		if ( init ) StringUtils.accept(StringUtils.isPrimary());
		return res;
	}

	@Override
	public Plot2 createPlot() {
		return buildPlot( PriceRange.EMPTY, Double.MAX_VALUE );
	}

	@Override
	public InputDescriptor[] getInputDescriptors() {
		// DetrendedPriceOscillatorCalculator.initialize takes inputs[1] as its source, so the
		// contract entry must stay second.
		return new InputDescriptor[] { InputDescriptor.HIDDEN_INDICATOR, InputDescriptor.CONTRACT }; // data sources
	}
	
	@Override
	public IndicatorDefaults createDefaults() {
		return new DetrendedPriceOscillatorConstructor();
	}

	@Override
	public String getName() {
		return "Detrended Price Oscillator";
	}

	@Override
	public String getAlgorithmClassName() {
		return DetrendedPriceOscillatorCalculator.class.getName();
	}

	@Override
	protected String buildLineLabel(int revIdx, String fStr, ChartPeriod sbr,
			ChartLabelPart lpt) {
		String pStr = buildLabel(fStr, sbr);
		// Unlike the standard deviation indicator, the ChartLabelPart label is appended even when
		// fStr is empty.
		pStr = pStr +   " " + lpt.getLabel(revIdx, this); 
		return pStr;
	}


	@Override
	public DetrendedPriceOscillatorSettings readSettings(ChartPeriod l) {
		// Each call builds a new settings object, so changes made to it last only if they are
		// written back with writeTo.
		return new DetrendedPriceOscillatorSettings( l );
	}

	@Override
	public BuiltInIndicators getBuiltInIndicator() {
		return BuiltInIndicators.DPO;
	}
}
