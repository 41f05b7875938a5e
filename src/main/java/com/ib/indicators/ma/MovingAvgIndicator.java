/*
 * Defines a moving average chart indicator that takes a single contract input and produces one
 * line output on a price plot. The period comes from IndicatorSettings, both for sizing the output
 * spec and for labels. The two-argument formatValue delegates with output index zero. The
 * four-argument form builds the label text from a prefix, the period and the value.
 */
package com.ib.indicators.ma;

import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.IndicatorSettings;
import com.ib.indicators.SharedPlottingIndicator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.OutputDescriptor.OutputType;
import com.ib.support.indicator.OutputSpec;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Plot2;

import ji18n.Language;

/**
 * Base class for moving average indicators
 */
public abstract class MovingAvgIndicator extends SharedPlottingIndicator<IndicatorSettings> {

  public static final int DEFAULT_PERIOD = 9;

  /** Bars averaged by default. */
  public int getPeriod() {
    // Settings are built from a null chart period, so this reports the period IndicatorSettings
    // yields with no chart settings, not any stored chart length.
    return getSettings((ChartPeriod) null).getPeriod();
  }

  @Override
  public OutputSpec[] getOutputs() {
    // Exactly one output is declared, drawn as a line with render order one and built from the
    // period above.
    return new OutputSpec[]{
            new OutputSpec(getPeriod())
                    .setRenderOrder(1)
                    .setOutputType(OutputType.LINE)
    };
  }

  @Override
  public InputDescriptor[] getInputs() {
    return new InputDescriptor[]{InputDescriptor.CONTRACT};
  }

  @Override
  public Plot2 getPlot() {
    return createPlot(Language.getString("Price"), PriceRange.EMPTY, Double.MAX_VALUE);
  }

  @Override
  public String formatValue(String value, ChartPeriod settings) {
    return formatValue(0, value, settings);
  }

  @Override
  public boolean isVisible() {
    return false;
  }

  @Override
  public boolean isCustomizable() {
    return true;
  }

  @Override
  protected String formatValue(int outputIndex, String value, ChartPeriod settings, ChartLabelPart prefix) {
    // For example, a prefix formatting to MA, a period of 20 and a value of 1.5 give the label
    // MA(20) 1.5.
    return prefix.format(outputIndex, this)
            + "("+ getSettings(settings).getPeriod()+")"
            +' '+value;
  }

  @Override
  public IndicatorSettings getSettings(ChartPeriod chartSettings) {
    return new IndicatorSettings(chartSettings);
  }


}
