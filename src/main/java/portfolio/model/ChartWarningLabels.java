package portfolio.model;

import java.math.BigDecimal;

import jcolumn.portfolio.TransferInputColumn.SupportedInput;

import jutils.pattern.functor.BinaryFunctor;

/**
 * Stores a value as the allocation's amount (Allocation2.amountFunctor) and returns it.
 */
class ChartWarningLabels implements BinaryFunctor<Allocation2, BigDecimal, BigDecimal> {
  @Override
  public BigDecimal combine(Allocation2 allocation, BigDecimal amount) {
    allocation.setValue(SupportedInput.AMOUNT, amount);
    return amount;
  }
}
