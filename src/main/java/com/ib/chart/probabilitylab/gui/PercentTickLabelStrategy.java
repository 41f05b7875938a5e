/*
 * Tick labelling for range probabilities. The value is the probability, the position is the range
 * start, the size is the range width, and the offset is zero, so the closing tick repeats the last
 * probability.
 */
package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.calc.RangeProbability;
import feature.probabilitylab.model.PriceModel;

final class PercentTickLabelStrategy extends TickLabelStrategy<RangeProbability> {
  @Override
  protected double getValue(RangeProbability item) {
    return item.getProbability();
  }

  @Override
  protected double getLow(RangeProbability item) {
    return item.getRange().getStart();
  }

  @Override
  protected double getOffset(RangeProbability item) {
    return 0;
  }

  @Override
  protected double getSize(RangeProbability item) {
    return item.getRange().getWidth();
  }

  @Override
  protected boolean isVisible(RangeProbability calcPoint) {
    // Bounds are strict: 0.0001 and 1 themselves are hidden.
    return calcPoint.getProbability() > 0.0001
        && calcPoint.getProbability() < 1;
  }

  @Override
  protected String formatLabel(PriceModel priceModel, double price) {
    // Anything below 0.0001 is under 0.01% once shown as a percentage. Example: 0.1234 becomes
    // "12.34%".
    if (price == Double.MAX_VALUE) {
      return "";
    } else if (price < 0.0001) {
      return "<0.01%";
    }

    return PERCENT_FORMAT.format(price);
  }

  @Override
  protected int getFontSizeDelta() {
    return -1;
  }
}
