/*
 * Declares the Raff channel overlay: three line outputs (upper band, lower band, middle regression
 * line) drawn on the price pane with the contract as input. RegressionBands is named as the
 * algorithm class, and BandOutputs supplies the period embedded in both labels. getOutputs also
 * reads the static guard from StdevChannelSettings; when it is null, getOutputs calls
 * StringUtils.mark with the current flag state.
 */
package com.ib.indicators.regression;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.SharedPlottingIndicator;
import com.ib.support.gui.EdtTask;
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
 * Raff channel: a linear regression line with an upper and a lower band around it.
 */
public class RaffChannelIndicator extends
    SharedPlottingIndicator<BandOutputs> {

  public RaffChannelIndicator() {
  }

  @Override
  public OutputDefinition[] getOutputs() {
    String[] stringArray = StdevChannelSettings.getGuard();
    // Output indexes run 1 to 3 in the order upper, lower, middle.
    OutputDefinition[] outputDescriptorArray = {
        new OutputDefinition(new LocalizedName(Language.getString("Upper_Band"), "High")).setIndex(1).setType(
            OutputDescriptor.OutputType.LINE),
        new OutputDefinition(new LocalizedName(Language.getString("Lower_Band"), "Low")).setIndex(2).setType(
            OutputDescriptor.OutputType.LINE),
        new OutputDefinition(new LocalizedName(
            Language.getString("Middle_Band"), "Linear regression")).setIndex(3).setType(
            OutputDescriptor.OutputType.LINE)};
    if (stringArray == null) {
      StringUtils.mark(StringUtils.isFlagged());
    }

    return outputDescriptorArray;

  }

  @Override
  public boolean isSeparatePane() {
    return false;
  }

  @Override
  public String getDisplayName() {
    return Language.getString("Raff_Channel");
  }

  @Override
  public InputDescriptor[] getInputs() {
    return new InputDescriptor[] {InputDescriptor.CONTRACT};
  }

  @Override
  public String getAlgorithmClassName() {
    return RegressionBands.class.getName();
  }

  @Override
  public IndicatorDefaults createDefaults() {
    return new EdtTask<>();
  }

  @Override
  public String getLabel(String arg0, ChartPeriod s) {
    // Builds a new BandOutputs directly from the chart period, the same construction that
    // createSettings performs.
    return getShortName() + "( " + new BandOutputs(s).getPeriod() + " )" + arg0;
  }

  @Override
  public Plot2 createPlot() {
    return buildPlot(PriceRange.EMPTY, Double.MAX_VALUE);
  }

  @Override
  public BandOutputs createSettings(ChartPeriod s) {
    return new BandOutputs(s);
  }

  @Override
  protected String getLabel(int outputIndex, String arg1, ChartPeriod s, ChartLabelPart part) {
    // Example: part text "Upper", suffix "C" and period 30 give "Upper(C(30))". Unlike the
    // two-argument overload, this one places the suffix before the period.
    return part.getText(outputIndex, this) + "(" + arg1 + "(" + new BandOutputs(s).getPeriod() + "))";
  }
}
