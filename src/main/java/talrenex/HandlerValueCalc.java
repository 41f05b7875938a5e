/*
 * Values a position through PositionSnapshot.calcMidnightValue, using the amount and mode given to
 * the constructor, aggregation NONE and a null last argument. With a null init state, an empty
 * account returns 0.0 before the call.
 */
package talrenex;

import feature.combo.position.ComboPositionAggregation;

import talrenex.calc.CalcMode;

/**
 * Value calculation via {@link PositionSnapshot#calcMidnightValue}; zero when the position's account is empty.
 */
class HandlerValueCalc implements PositionValueCalc {

  final SmallGroupContractTrades owner;
  final double amount;
  final CalcMode mode;

  HandlerValueCalc(SmallGroupContractTrades smallGroupContractTrades, double d, CalcMode mode) {
    this.owner = smallGroupContractTrades;
    this.amount = d;
    this.mode = mode;
  }

  @Override
  public double calculate(PositionSnapshot positionSnapshot) {
    String[] initState = OrderExecution.getInitState();
    if (initState == null && positionSnapshot.getAccount().isEmpty()) return 0.0;
    return positionSnapshot.calcMidnightValue(this.amount, this.mode, ComboPositionAggregation.NONE, null);
  }
}
