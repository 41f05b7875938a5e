package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.calc.RangeProbability;
import feature.probabilitylab.model.PriceModel;
import feature.probabilitylab.model.ProbabilityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The probability levels the axis marks: the probability of each price range of the model's
 * distribution, in price order.
 */
class ProbabilityLevels {

  final ProbabilityAxis axis;

  ProbabilityLevels(ProbabilityAxis axis) {
    this.axis = axis;
  }

  /** Empty while the axis has no model or the model no distribution. */
  List<Double> levels() {
    List<Double> result = new ArrayList<>();
    ProbabilityModel model = ProbabilityAxis.getModelOf(axis);
    PriceModel priceModel = model == null ? null : model.getPriceModel();
    if (priceModel != null) {
      for (RangeProbability range : priceModel.getRanges()) {
        result.add(Double.valueOf(range.getProbability()));
      }
    }
    return result;
  }
}
