/*
 * Quantity spinner model that lets the cash-quantity rules override stepping in either direction.
 * Without such an override, it steps by the model's step and keeps values on the step grid. Every
 * result passes through clamp.
 */
package veldaren.spinner;

import feature.market.CashQuantityRules;

import jutils.Quantity;

public class RoundingSpinnerModel extends JtsDecimalSpinnerModel {
  /**
   * The rule set may be null. It is only passed on to computeCashQuantityLimit.
   */
  private RuleSetSpinner ruleSet;
  
  public void setRuleSet(final RuleSetSpinner ruleSet) {
    this.ruleSet = ruleSet;
  }
  
  @Override
  public Quantity getNextValue() {
    // A non-null cash-quantity limit wins. Otherwise the superclass's next value goes through
    // resolveStep with the current step.
    final Quantity cashQtyRounding = CashQuantityRules.computeCashQuantityLimit(true, getValue(), getStep(), this.ruleSet);
    if (cashQtyRounding != null) {
      return clamp(cashQtyRounding);
    }
    return clamp(QuantitySpinnerModel.resolveStep(super.getNextValue(), getStep()));
  }
  
  @Override
  public Quantity getPreviousValue() {
    final Quantity cashQtyRounding = CashQuantityRules.computeCashQuantityLimit(false, getValue(), getStep(), this.ruleSet);
    if (cashQtyRounding != null) {
      return clamp(cashQtyRounding);
    }
    final Quantity rule = getStep();
    final Quantity value = getValue();
    if (value == null) {
      return clamp(super.getPreviousValue());
    }
    if (rule == null) {
      return clamp(super.getPreviousValue());
    }
    // Steps of 1 or less, a missing value or a missing step use the superclass result unchanged.
    if (rule.compareTo(Quantity.ONE) != 1) {
      return clamp(super.getPreviousValue());
    }
    final Quantity previousValue;
    // a value that is off the step grid is snapped back onto it
    if (value.intValue() % rule.intValue() > 0) {
      previousValue = QuantitySpinnerModel.resolveStep(super.getPreviousValue(), rule);
    } else {
      previousValue = super.getPreviousValue();
    }
    return clamp(previousValue);
  }
}
