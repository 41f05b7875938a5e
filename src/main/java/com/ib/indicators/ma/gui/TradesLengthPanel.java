/*
 * Period input panel whose default length is fixed at construction. Configuring it also sets the
 * view's source to trade prices and makes that source choice non-editable.
 */
package com.ib.indicators.ma.gui;

import com.ib.indicators.ma.PeriodInputPanel;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.Checks;
import com.ib.support.indicator.IndicatorSourcePrice;

public class TradesLengthPanel extends PeriodInputPanel {

  private final int length;

  public TradesLengthPanel(int length) {
    super();
    this.length = length;
  }

  @Override
  protected int getDefaultLength() {
    return length;
  }

  @Override
  protected void configure(IndicatorSettingsView action) {
    // The parent step disables the view's panel before the source checks are set.
    super.configure(action);
    Checks checks = action.getChecks();
    checks.setSource(IndicatorSourcePrice.TRADES);
    checks.setEditable(false);
  }
}
