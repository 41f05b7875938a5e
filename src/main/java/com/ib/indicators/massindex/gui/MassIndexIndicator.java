/*
 * Describes the Mass Index chart indicator to the charting framework: one line output drawn in its
 * own pane, fed by the contract, with its own parameter editor and a calculator that the engine
 * receives as a class name. Labels come from a MassIndexSettings built for the chart period and
 * show the sum period and the two EMA periods. Series labels add a per-series part after that
 * label. Settings objects are created per period, and the indicator reports itself as the built-in
 * MASSIND entry.
 */
package com.ib.indicators.massindex.gui;

import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.SharedPlottingIndicator;
import com.ib.indicators.massindex.MassIndexSettings;
import com.ib.indicators.massindex.algo.MassIndexCalculator;
import com.ib.support.ib.BuiltInIndicatorProvider;
import com.ib.support.ib.BuiltInIndicators;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.OutputDescriptor.OutputType;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Plot2;

import ji18n.Language;

import jutils.StringUtils;

/**
 * The implementation of the Mass index.
 */
public class MassIndexIndicator extends SharedPlottingIndicator<MassIndexSettings> implements BuiltInIndicatorProvider
{
	@Override
	public OutputDescriptor[] getOutputDescriptors()
	{
		// The single output is named with the short name, the same text that buildLabel puts at
		// the front of every label.
		return new OutputDescriptor[] {
			new OutputDescriptor(getShortName())
				.setRenderOrder(1)
				.setOutputType(OutputType.LINE)
		};
	}
	@Override
	public boolean usesSeparatePane() {
		return true;
	}
	@Override
	public String getDisplayName()
	{
		return Language.getString("Mass_Index");
	}
	@Override
	public Plot2 getPlot()
	{
		return createPlot(PriceRange.EMPTY, Double.MAX_VALUE);
	}
	@Override
	public InputDescriptor[] getInputDescriptors()
	{
		return new InputDescriptor[] {
			InputDescriptor.CONTRACT
		};
	}
	@Override
	public IndicatorDefaults createEditor()
	{
	    return new MassIndexParametersEditor();
	}
	@Override
	public String getAlgorithmClassName()
	{
		// The engine gets the calculator only through this class name, so moving or renaming
		// MassIndexCalculator changes the string handed over.
		return MassIndexCalculator.class.getName();
	}
	@Override
	public String buildLabel(String suffix, ChartPeriod p) {
		// A fresh settings object is built for the given period, so the label shows that period's
		// values rather than any editor's current state.
		MassIndexSettings s = new MassIndexSettings(p);
		StringUtils[] cache = MassIndexParametersEditor.getCache();
		StringBuilder result = new StringBuilder();
		// Example: with sum period 25, EMA periods 9 and 9, and suffix "x", the label reads
		// "<short name>(25, EMA:9,9) x"; note ", " before EMA but a bare "," between the two EMA
		// periods.
		result.append(getShortName())
			.append("(")
			.append(s.getSumPeriod())
			.append(", ")
			.append("EMA")
			.append(":")
			.append(s.getFirstMaPeriod())
			.append(",")
			.append(s.getSecondMaPeriod())
			.append(") ")
			.append(suffix);
		String label = result.toString();
		if (cache != null) {
			StringUtils.setState(StringUtils.getState());
		}
		return label;
	}
	@Override
	protected String buildSeriesLabel(int seriesIndex, String longData,
			ChartPeriod p, ChartLabelPart part) {
		StringBuilder sb = new StringBuilder();
		// The series label is the full indicator label, a space, then whatever the part returns
		// for this series index.
		sb.append(buildLabel(longData, p));
		sb.append(" ");
		sb.append(part.getLabel(seriesIndex, this));
		return sb.toString();
	}
	@Override
	public String getInternalName() {
		return "Mass Index";
	}
	@Override
	public MassIndexSettings createSettings(ChartPeriod p) {
		return new MassIndexSettings(p);
	}
	@Override
	public BuiltInIndicators getBuiltInIndicator() {
		return BuiltInIndicators.MASSIND;
	}
}
