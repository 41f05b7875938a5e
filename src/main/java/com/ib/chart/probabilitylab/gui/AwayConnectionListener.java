package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.model.PriceModel;
import feature.probabilitylab.model.ProbabilityModel;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Percent format of the probability axis: 0.1234 is shown as "12.34%". When the axis's model gives
 * densities, a value is first multiplied by the model's scale to become a probability. Values too
 * small to show, yet above zero, are shown as "<0.01%".
 */
class AwayConnectionListener extends NumberFormat {

  private static final long serialVersionUID = 1L;
  private static final double SMALLEST = 0.0001;

  final ProbabilityAxis axis;

  AwayConnectionListener(ProbabilityAxis axis) {
    this.axis = axis;
  }

  @Override
  public StringBuffer format(double value, StringBuffer toAppendTo, FieldPosition pos) {
    double number = toProbability(value);
    if (number > 0 && number < SMALLEST) {
      return toAppendTo.append("<0.01%");
    }
    return TickLabelStrategy.PERCENT_FORMAT.format(number, toAppendTo, pos);
  }

  private double toProbability(double value) {
    ProbabilityModel model = ProbabilityAxis.getModelOf(axis);
    PriceModel priceModel = model == null ? null : model.getPriceModel();
    if (priceModel != null && priceModel.getParameters() != null
        && priceModel.getParameters().getType() == PriceModel.Parameters.DENSITY) {
      return value * priceModel.getParameters().getScale();
    }
    return value;
  }

  @Override
  public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
    return format((double) number, toAppendTo, pos);
  }

  @Override
  public Number parse(String source, ParsePosition parsePosition) {
    return TickLabelStrategy.PERCENT_FORMAT.parse(source, parsePosition);
  }
}
