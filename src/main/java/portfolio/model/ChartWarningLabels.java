package portfolio.model;

import java.math.BigDecimal;

import jcolumn.portfolio.TransferInputColumn.SupportedInput;

import jutils.pattern.functor.BinaryFunctor;

/**
 * Stores a typed percentage as the allocation's percentage (Allocation2.amountFunctor, the
 * percentage entry of the reallocation, which reads it back as the percentage) and returns it.
 */
class ChartWarningLabels implements BinaryFunctor<Allocation2, BigDecimal, BigDecimal> {
  @Override
  public BigDecimal combine(Allocation2 allocation, BigDecimal amount) {
    allocation.setValue(SupportedInput.PCT, amount);
    return amount;
  }
}
