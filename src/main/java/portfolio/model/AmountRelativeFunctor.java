package portfolio.model;

import java.math.BigDecimal;

import jcolumn.portfolio.TransferInputColumn.SupportedInput;

import jutils.pattern.functor.BinaryFunctor;

/**
 * Stores a typed value as the allocation's amount (Allocation2.amountRelativeFunctor, the value
 * entry of the reallocation, which reads it back as the amount) and returns it.
 */
class AmountRelativeFunctor implements BinaryFunctor<Allocation2, BigDecimal, BigDecimal> {
  @Override
  public BigDecimal combine(Allocation2 allocation, BigDecimal amount) {
    allocation.setValue(SupportedInput.AMOUNT, amount);
    return amount;
  }
}
