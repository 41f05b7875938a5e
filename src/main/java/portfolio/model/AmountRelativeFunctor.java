package portfolio.model;

import java.math.BigDecimal;

import jcolumn.portfolio.TransferInputColumn.SupportedInput;

import jutils.pattern.functor.BinaryFunctor;

/**
 * Stores a value as the allocation's relative amount (Allocation2.amountRelativeFunctor) and
 * returns it.
 */
class AmountRelativeFunctor implements BinaryFunctor<Allocation2, BigDecimal, BigDecimal> {
  @Override
  public BigDecimal combine(Allocation2 allocation, BigDecimal amount) {
    allocation.setValue(SupportedInput.AMOUNT_RELATIVE, amount);
    return amount;
  }
}
