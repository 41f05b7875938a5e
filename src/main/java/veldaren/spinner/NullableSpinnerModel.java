/*
 * Spinner model whose value may be empty (null). allowEmpty decides whether stepping down can
 * reach empty and what stepping up from empty gives. Input values are normalised to Quantity, and
 * maximum-value sentinels clear the value. The rules for doubles and for the minimum change with
 * the fractional-quantities setting.
 */
package veldaren.spinner;

import jclient.ClientContext;

import jutils.JtsDecimal;
import jutils.JtsDecimal.Precision;
import jutils.Quantity;
import jutils.StringUtils;

public class NullableSpinnerModel extends RoundingSpinnerModel {
  private final boolean allowEmpty;
  
  /**
   * The base is not set here, so getBase may stay unset until setBase is called.
   */
  public NullableSpinnerModel(final boolean allowEmpty) {
    this.allowEmpty = allowEmpty;
  }
  
  /**
   * The base is also the minimum, and empty is not reachable by stepping down.
   */
  public NullableSpinnerModel(final Quantity base) {
    this.setBase(base);
    this.setMinimum(base);
    this.allowEmpty = false;
  }
  
  @Override
  public Quantity getNextValue() {
    final Quantity value = this.getValue();
    // Stepping up from empty gives the step when empty is allowed, so a step of 100 gives 100.
    // Otherwise it gives the base.
    if (value == null) {
      if (this.allowEmpty) {
        return this.getStep();
      }
      return this.getBase();
    }
    return super.getNextValue();
  }
  
  @Override
  public Quantity getPreviousValue() {
    final Quantity nextValue = super.getPreviousValue();
    if (!this.allowEmpty) {
      if (nextValue == null) {
        return this.getBase();
      }
      return nextValue;
    }
    final Quantity quantity = this.getBase();
    if (quantity != null) {
      // When empty is allowed, stepping down onto the base empties the field instead. If the
      // superclass result equals a base of 100, the result is null.
      if (this.getBase().equals(nextValue)) {
        return null;
      }
    }
    return nextValue;
  }
  
  @Override
  public void setMinimum(final Quantity minimum) {
    if (minimum != null && ClientContext.fractionalQuantitiesEnabled()) {
      super.setMinimum(minimum.toDecimal());
      return;
    }
    super.setMinimum(minimum);
  }
  
  @Override
  public void setValue(final Object x) {
    if (ClientContext.fractionalQuantitiesEnabled()) {
      // In fractional mode, Double.MAX_VALUE also clears the value, and a Double is kept at
      // quantity precision. Any type that is not listed is ignored, and the value stays as it was.
      if (x == null
          || "".equals(x)
          || StringUtils.safeEquals(Integer.valueOf(Integer.MAX_VALUE), x)
          || StringUtils.safeEquals(Double.valueOf(Double.MAX_VALUE), x)) {
        super.setValue(null);
        return;
      }
      if (x instanceof Integer) {
        super.setValue(Quantity.valueOf((long) ((Integer) x).intValue()));
        return;
      }
      if (x instanceof Double) {
        super.setValue(Quantity.valueOf(((Double) x).doubleValue(), JtsDecimal.Precision.QUANTITY));
        return;
      }
      if (!(x instanceof Quantity)) {
        return;
      }
      super.setValue(x);
      return;
    }
    // Outside fractional mode, a Double is dropped without any change.
    if (x == null
        || "".equals(x)
        || StringUtils.safeEquals(Integer.valueOf(Integer.MAX_VALUE), x)) {
      super.setValue(null);
      return;
    }
    if (x instanceof Quantity) {
      super.setValue(x);
      return;
    }
    if (x instanceof Integer) {
      super.setValue(Quantity.valueOf((long) ((Integer) x).intValue()));
    }
  }
}
