package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.calc.CalcPoint;
import feature.probabilitylab.model.PriceModel;

import jutils.StringUtils;

/**
 * Labels each point by its strike, with ticks at the start of each band. The closing tick sits at
 * the end of the last band and is labelled with that price.
 */
final class DestinationTreeModel extends TickLabelStrategy<CalcPoint> {
  @Override
  protected double getValue(CalcPoint item) {
    return item.getStrike();
  }

  @Override
  protected double getLow(CalcPoint item) {
    return item.getX();
  }

  @Override
  protected double getOffset(CalcPoint item) {
    return item.getWidth();
  }

  @Override
  protected double getSize(CalcPoint item) {
    return item.getWidth();
  }

  @Override
  protected boolean isVisible(CalcPoint calcPoint) {
    // A band without width has no room for a label of its own.
    return calcPoint.getWidth() > 0;
  }

  @Override
  protected String formatLabel(PriceModel priceModel, double price) {
    // Double.MAX_VALUE marks a missing price and yields an empty label.
    return price == Double.MAX_VALUE ? "" : StringUtils.formatNumber(price);
  }

  @Override
  protected int getFontSizeDelta() {
    return 0;
  }
}
