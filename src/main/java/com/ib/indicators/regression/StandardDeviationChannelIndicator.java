/*
 * Declares the standard deviation channel overlay: upper, lower and middle line outputs drawn on
 * the price pane with the contract as input. RegressionChannel is named as the algorithm class.
 * StdevChannelSettings supplies both the period and the standard deviation multiplier, and
 * formatParameters puts both into every label. getOutputs also replaces the shared guard in
 * StdevChannelSettings with a new five-element array when StringUtils reports its flag set.
 */
package com.ib.indicators.regression;

import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.SharedPlottingIndicator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.LocalizedName;
import com.ib.support.indicator.OutputDefinition;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Plot2;

import ji18n.Language;

import jutils.StringUtils;

/**
 * Draw shifted standard deviation channels from the center regression line.
 */
public class StandardDeviationChannelIndicator extends
    SharedPlottingIndicator<StdevChannelSettings> {

  public StandardDeviationChannelIndicator() {
  }

  @Override
  public OutputDefinition[] getOutputs() {

    StdevChannelSettings.getGuard();
    OutputDefinition[] outputDescriptorArray = {
        new OutputDefinition(new LocalizedName(Language.getString("Upper_Band"), "Up")).setIndex(1).setType(
            OutputDescriptor.OutputType.LINE),
        new OutputDefinition(new LocalizedName(Language.getString("Lower_Band"), "Low")).setIndex(2).setType(
            OutputDescriptor.OutputType.LINE),
        new OutputDefinition(new LocalizedName(Language.getString("Middle_Band"), "Middle")).setIndex(3).setType(
            OutputDescriptor.OutputType.LINE)};

    if (StringUtils.isFlagged()) {
      // Replaces the array shared through StdevChannelSettings.getGuard, which the regression
      // algorithms in this package read on their calls.
      StdevChannelSettings.setGuard(new String[5]);
    }

    return outputDescriptorArray;

  }

  @Override
  public boolean isSeparatePane() {
    return false;
  }

  @Override
  public String getDisplayName() {
    return Language.getString("Standard_Deviation_Channel");
  }

  @Override
  public InputDescriptor[] getInputs() {
    return new InputDescriptor[] {InputDescriptor.CONTRACT};
  }

  @Override
  public String getAlgorithmClassName() {
    return RegressionChannel.class.getName();
  }

  @Override
  public IndicatorDefaults createDefaults() {
    // Unlike the regression indicators here that use EdtTask, this one takes its defaults from
    // StdevChannelDefaults.
    return new StdevChannelDefaults();
  }

  @Override
  public String getLabel(String arg0, ChartPeriod s) {
    String str = formatParameters(s);
    return getShortName() + str + arg0;
  }

  @Override
  public Plot2 createPlot() {
    return buildPlot(PriceRange.EMPTY, Double.MAX_VALUE);
  }

  @Override
  public StdevChannelSettings createSettings(ChartPeriod s) {
    return new StdevChannelSettings(s);
  }

  public String formatParameters(ChartPeriod s) {
    // A new settings object per call, built from the given chart period.
    StdevChannelSettings param = new StdevChannelSettings(s);

    // Example: period 20 and multiplier 2.0 give "( 20,2.0 )".
    return "( " + param.getPeriod() + "," + param.getStdevMultiplier() + " )";
  }

  @Override
  protected String getLabel(int outputIndex, String arg1, ChartPeriod s, ChartLabelPart part) {
    // Example: part text "Up", suffix "S" and the parameters above give "Up(S( 20,2.0 ))".
    return part.getText(outputIndex, this) + "(" + arg1 + formatParameters(s) + ")";
  }
}
