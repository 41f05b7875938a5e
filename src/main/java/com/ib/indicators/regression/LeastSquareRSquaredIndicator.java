/*
 * Declares the R-squared indicator for a linear regression fit, drawn as a single line in a
 * separate pane, with the contract as input and BandOutputs settings supplying the period.
 * RSquaredAlgorithm is named as the algorithm class, and the indicator identifies itself as
 * built-in indicator LSQRR2. Both label builders put the period in parentheses after a name: the
 * first uses the short name, and the second uses the text of the given label part.
 */
package com.ib.indicators.regression;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.SharedPlottingIndicator;
import com.ib.support.gui.EdtTask;
import com.ib.support.ib.BuiltInIndicatorSource;
import com.ib.support.ib.BuiltInIndicators;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.LocalizedName;
import com.ib.support.indicator.OutputDefinition;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Plot2;

import ji18n.Language;

/**
 * Displays Linear Regression R2
 */
public class LeastSquareRSquaredIndicator extends
    SharedPlottingIndicator<BandOutputs> implements BuiltInIndicatorSource {

  public LeastSquareRSquaredIndicator() {
  }

  @Override
  public OutputDefinition[] getOutputs() {
    return new OutputDefinition[] {new OutputDefinition(new LocalizedName(getShortName(), "LSQR_R2"))
        .setIndex(1).setType(OutputDescriptor.OutputType.LINE)};
  }

  @Override
  public String getDisplayName() {
    return Language.getString("Linear_Regression_R_Squared");
  }

  @Override
  public boolean isSeparatePane() {
    // Kept in a separate pane because R-squared values are on a scale unrelated to price.
    return true;
  }

  @Override
  public InputDescriptor[] getInputs() {
    return new InputDescriptor[] {InputDescriptor.CONTRACT};
  }

  @Override
  public String getAlgorithmClassName() {
    return RSquaredAlgorithm.class.getName();
  }

  @Override
  public IndicatorDefaults createDefaults() {
    return new EdtTask<>();
  }

  @Override
  public String getLabel(String arg0, ChartPeriod s) {
    // Example: short name "R2", period 14 and an empty suffix give "R2( 14 )".
    return getShortName() + "( " + createSettings(s).getPeriod() + " )" + arg0;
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
  public BuiltInIndicators getBuiltInIndicator() {
    return BuiltInIndicators.LSQRR2;
  }

  @Override
  protected String getLabel(int instanceId, String arg_str, ChartPeriod s,
      ChartLabelPart part) {
    // LeastSquareRSquaredIndicator.this is the same object as this here; the label part renders
    // its text for this indicator.
    return part.getText(instanceId, LeastSquareRSquaredIndicator.this) + "( "
        + createSettings(s).getPeriod() + " )" + arg_str;
  }
}
