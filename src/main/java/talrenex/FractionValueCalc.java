/*
 * Values a position as its trades calculation amount, converted from a Fraction to a double, times
 * the position quantity. With a null init state, a missing or empty result, an invalid quantity or
 * a non-finite amount gives 0.0.
 */
package talrenex;

import feature.combo.position.ComboPositionAggregation;

import jcolumn.portfolio.PositionView;

import talrenex.calc.CalcResult;

import talnozo.Fraction;

import jutils.Quantity;
import jutils.StringUtils;

/**
 * Multiplies the position quantity by the fractional amount of its trades calculation result.
 */
class FractionValueCalc
implements PositionValueCalc {
  final SmallGroupContractTrades owner;

  FractionValueCalc(SmallGroupContractTrades smallGroupContractTrades) {
    this.owner = smallGroupContractTrades;
  }

  @Override
  public double calculate(PositionSnapshot positionSnapshot) {
    String[] initState = OrderExecution.getInitState();
    CalcResult calcResult = positionSnapshot.getValue(ComboPositionAggregation.NONE, PositionView.TRADES);
    if (calcResult == null) return 0.0;
    boolean check = !calcResult.isEmpty();
    if (initState == null) {
      if (!check) return 0.0;
      check = Quantity.isValid(positionSnapshot.getQuantity());
    }
    if (check) {
      double d = Fraction.toDouble(calcResult.getAmount());
      // With a non-null init state, the converted amount is returned on its own, neither scaled by
      // quantity nor checked for finiteness.
      if (initState != null) return d;
      // An amount converting to 0.25 with a quantity of 200 gives 0.25 * 200 = 50.0.
      if (StringUtils.isFinite(d)) return d * positionSnapshot.getQuantity().doubleValue();
    }
    return 0.0;
  }
}
