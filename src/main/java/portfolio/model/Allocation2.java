/*
 * Stores up to three optional BigDecimal values, one slot per SupportedInput (percentage, amount,
 * relative amount), and remembers which input was last given a non-null value. Callers write
 * through setValue and read either a single slot or, via isSet, whether that slot is both present
 * and the current input.
 */
package portfolio.model;

import java.math.BigDecimal;

import jcolumn.portfolio.TransferInputColumn.SupportedInput;

import jutils.pattern.functor.BinaryFunctor;

public class Allocation2 {
  public static final Allocation2 EMPTY = new Allocation2();
  public static final BinaryFunctor<Allocation2, BigDecimal, BigDecimal> amountFunctor
          = new ChartWarningLabels();
  public static final BinaryFunctor<Allocation2, BigDecimal, BigDecimal> amountRelativeFunctor
          = new AmountRelativeFunctor();

  /**
   * One slot per SupportedInput, indexed by ordinal(), so the array length must match the enum's
   * constant count.
   */
  private final BigDecimal[] values = new BigDecimal[] {null, null, null};
  private SupportedInput input = null;

  public BigDecimal getPct() {
    return values[SupportedInput.PCT.ordinal()] ;
  }

  public BigDecimal getAmount() {
    return values[SupportedInput.AMOUNT.ordinal()] ;
  }

  public BigDecimal getAmountRelative() {
    return values[SupportedInput.AMOUNT_RELATIVE.ordinal()] ;
  }

  private BigDecimal getValue(SupportedInput i) {
    return values[i.ordinal()];
  }
  public boolean isEmpty() {
    boolean empty = true;
    for (BigDecimal value : values) {
      empty &= (value == null);
    }
    return empty;
  }
  public SupportedInput getInput() {
    return input;
  }

  /**
   * True only when the argument is the last input set to non-null and its slot still holds a
   * value. After setValue(PCT, 5) then setValue(AMOUNT, 100), isSet(PCT) is false even though the
   * percentage is stored.
   */
  public boolean isSet(SupportedInput input) {
    return input.equals(this.input) && (getValue(input) != null);
  }
  public void setValue(SupportedInput input, BigDecimal amount) {
    values[input.ordinal()] = amount;
    // Clearing a slot leaves input unchanged, so input can name a slot that is now null; isSet and
    // toString then see that null.
    if (amount == null)
      return;
    this.input = input;
  }

  @Override
  public String toString() {
    if (input == null)
      return "Empty Allocation";
    return String.format("%s %s", input, values[input.ordinal()]);
  }
}
