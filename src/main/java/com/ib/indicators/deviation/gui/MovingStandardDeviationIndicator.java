/*
 * Describes the moving standard deviation indicator to the chart. It declares one line output and
 * two inputs, a hidden indicator and a contract. Its label is built from the first child period's
 * window size and contract description. Calculation is handed to StandardDeviationCalculator by
 * class name. Defaults come from a StandardDeviationConstructor with its panel hidden, and
 * readSettings always returns Indicator.DEFAULT, so this indicator keeps no settings of its own.
 */
package com.ib.indicators.deviation.gui;

import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.Indicator;
import com.ib.indicators.SharedPlottingIndicator;
import com.ib.indicators.deviation.algo.StandardDeviationCalculator;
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

import twslaunch.jutils.CollectionUtils;

public class MovingStandardDeviationIndicator extends
	SharedPlottingIndicator<Indicator> implements IBIndicator {
	
	@Override
	public OutputDescriptor[] getOutputDescriptors() {
		// Each call reads StandardDeviationConstructor's static marker and, when
		// StringUtils.isPrimary() is false, stores it back one higher, so this getter changes
		// state shared with that class.
		int ctr = StandardDeviationConstructor.getInitMarker();
		OutputDescriptor[] store = new OutputDescriptor[] { 
				new OutputDescriptor( getShortName() )	.setRenderOrder( 1 ).setOutputType(OutputDescriptor.OutputType.LINE) 
		};
		if ( !StringUtils.isPrimary() ) { ctr++; StandardDeviationConstructor.setInitMarker(ctr);}
		return store;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public String getDisplayName()  {
		return Language.translate("Moving_Standard_Deviation");
	}

	/*
	 * Label: short name, period and contract, followed by the given text.
	 */
	@Override
	public String buildLabel(String prm, ChartPeriod sbr) {
		// Only the first child period is used, so sbr must have at least one child or the array
		// access throws. With window size 14 and text "x", the result is the short name followed
		// by "(14, <contract description>) x".
		ChartPeriod prd = sbr.getChildren()[0];
		String numWindows =   "" + SeriesUtils.windowSize(prd);
		String contractID = prd.getContract().getDescription();
		StringBuilder sb = new StringBuilder();
		sb.append(getShortName()).append("(");
		int ctr = StandardDeviationConstructor.getInitMarker();
		sb.append(numWindows).append(", ").append(contractID).append(") ").append(prm);
		String res = sb.toString();
		if ( ctr == 0 ) StringUtils.accept(StringUtils.isSecondary());
		return res;
	}

	@Override
	public Plot2 createPlot() {
		return buildPlot( PriceRange.EMPTY, Double.MAX_VALUE );
	}

	@Override
	public InputDescriptor[] getInputDescriptors() {
		// StandardDeviationCalculator.initialize takes inputs[1] as its source series, so the
		// contract entry must stay second.
		return new InputDescriptor[] { InputDescriptor.HIDDEN_INDICATOR, InputDescriptor.CONTRACT }; // data sources
	}
	
	@Override
	public IndicatorDefaults createDefaults() {
		// Passing false hides the settings panel, because the constructor's configurePlot sets the
		// panel's visibility from this flag.
		return new StandardDeviationConstructor( false );
	}

	@Override
	public String getName() {
		return "Moving Standard Deviation";
	}

	@Override
	public String getAlgorithmClassName() {
		return StandardDeviationCalculator.class.getName();
	}

	@Override
	protected String buildLineLabel(int revIdx, String fStr, ChartPeriod sbr,
			ChartLabelPart lpt) {
		String pStr = "";
		// When hasText accepts fStr, a space and the ChartLabelPart label for revIdx follow the
		// base label; otherwise the bare buildLabel result is returned.
		if (CollectionUtils.hasText(fStr) ) {
			pStr = buildLabel(fStr, sbr) + " " + lpt.getLabel(revIdx, this);
		} else {
			pStr = buildLabel(fStr, sbr);
		}
		return pStr;
	}

	@Override
	public Indicator readSettings(ChartPeriod l) { return Indicator.DEFAULT; } 

	@Override
	public BuiltInIndicators getBuiltInIndicator() {
		return BuiltInIndicators.MSD;
	}
}
