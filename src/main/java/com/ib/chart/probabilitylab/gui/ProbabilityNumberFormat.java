/*
 * Abstract percentage formatter whose subclasses supply the model. Longs are formatted as doubles,
 * parsing is unsupported, and a value is multiplied by the price-model parameters' scale when
 * their type is 0 before PERCENT_FORMAT renders it.
 */
package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.model.ProbabilityModel;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

import jutils.SafeDecimalFormat;

/**
 * Formats axis values as percentages.
 */
public abstract class ProbabilityNumberFormat extends NumberFormat {
  public abstract ProbabilityModel getModel();

  @Override
  public Number parse(String source, ParsePosition parsePosition) {
    throw new UnsupportedOperationException();
  }

  @Override
  public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
    return format((double) number, toAppendTo, pos);
  }

  @Override
  public StringBuffer format(double probability, StringBuffer toAppendTo, FieldPosition pos) {

    // for parameters of type 0 the value is scaled by the model's scale
    if (getModel() != null && getModel().getPriceModel() != null
        && getModel().getPriceModel().getParameters() != null
        && getModel().getPriceModel().getParameters().getType() == 0) {
      // Example: scale 2 and input 0.1 give 0.2, printed as "20%". Any null link in the model
      // chain skips the scaling.
      probability *= getModel().getPriceModel().getParameters().getScale();
    }

    return toAppendTo.append(TickLabelStrategy.PERCENT_FORMAT.format(probability));
  }

  @Override
  public int getMinimumIntegerDigits() {
    return SafeDecimalFormat.adjustMinimumIntegerDigits(this, super.getMinimumIntegerDigits());
  }
}
