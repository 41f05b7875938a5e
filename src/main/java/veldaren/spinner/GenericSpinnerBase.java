package veldaren.spinner;

import java.text.ParseException;
import java.util.List;

import jclient.Contract2;
import jclient.Order;
import jutils.Quantity;
import talnozo.MarketRules;

/**
 * Contract spinner model over values of one type: the next and previous values are the current
 * one moved by the step for it, rounded the way the subclass rounds; the hot list is the
 * subclass's options.
 */
public abstract class GenericSpinnerBase<T> extends ContractSpinnerModel implements ValueSource<T> {

  private final int fixedStep;

  protected GenericSpinnerBase(Order order) {
    super(order);
    fixedStep = 0;
  }

  protected GenericSpinnerBase(Contract2 contract) {
    super(contract);
    fixedStep = 0;
  }

  /** A model over market rules alone, stepping by the given step. */
  protected GenericSpinnerBase(MarketRules marketRules, int step) {
    super(marketRules);
    fixedStep = step;
  }

  private InputFormatter inputFormatter;

  /** The special way the values are written and read; null for the plain way. */
  public InputFormatter getInputFormatter() {
    return inputFormatter;
  }

  public void setInputFormatter(InputFormatter formatter) {
    this.inputFormatter = formatter;
  }

  /** The order the size checks are made for; null for a model without one. */
  protected Order getCheckContext() {
    return getOrder();
  }

  /** The step given at construction; 0 when the subclass works it out. */
  public int getFixedStep() {
    return fixedStep;
  }

  /** Scale of the steps: one unit, or the smallest fraction for fractional contracts. */
  public Quantity getScale() {
    MarketRules rules = getMarketRules();
    if (isFractional() && rules != null && rules.getDenominator() > 1) {
      return Quantity.of(1.0 / rules.getDenominator());
    }
    return Quantity.ONE;
  }

  public abstract List<String> getOptions(T value);

  public abstract T getStep(T value);

  public abstract T roundValue(T value, boolean reset);

  public abstract boolean isValidValue(T value);

  public abstract String formatDefault(T value);

  public abstract String formatDisplay(T value);

  public abstract String formatValue(T value, boolean grouping);

  @Override
  public abstract T parseValue(String text, boolean withGrouping) throws ParseException;

  /** The step around the value, as getStep. */
  @Override
  public T stepFor(T value) {
    return getStep(value);
  }

  /** The value as it is shown, as formatDisplay. */
  @Override
  public String describe(T value) {
    return formatDisplay(value);
  }

  /** The value for the editor: ungrouped with full precision, grouped otherwise. */
  @Override
  public String format(T value, boolean fullPrecision) {
    return formatValue(value, !fullPrecision);
  }

  /** The value's default text, as formatDefault. */
  @Override
  public String toText(T value) {
    return formatDefault(value);
  }

  /** Reads a value; lenient parsing also takes grouped text. */
  @Override
  public T parse(String text, boolean strict) throws ParseException {
    return parseValue(text, !strict);
  }

  /** The value moved one step up or down; quantities and numbers step, other values do not. */
  @SuppressWarnings("unchecked")
  protected T add(T value, T step, boolean up) {
    if (step instanceof Quantity) {
      Quantity base = value instanceof Quantity ? (Quantity) value : Quantity.ZERO;
      return (T) (up ? base.add((Quantity) step) : base.subtract((Quantity) step));
    }
    if (step instanceof Number) {
      double base = value instanceof Number ? ((Number) value).doubleValue() : 0;
      double delta = ((Number) step).doubleValue();
      Double result = up ? base + delta : base - delta;
      return (T) result;
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  private T current() {
    return (T) getValue();
  }

  @Override
  public Object getNextValue() {
    T value = current();
    T next = add(value, getStep(value), true);
    return next != null ? roundValue(next, false) : null;
  }

  @Override
  public Object getPreviousValue() {
    T value = current();
    T previous = add(value, getStep(value), false);
    return previous != null && isValidValue(previous) ? roundValue(previous, false) : null;
  }

  @Override
  public List<String> getChoices() {
    return getOptions(current());
  }
}
