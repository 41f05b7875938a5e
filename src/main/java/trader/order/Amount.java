package trader.order;

/**
 * An amount of an order or an investment: a value in a unit (cash, shares, percent, ...) and, for
 * cash, the currency it is in. Immutable.
 */
public final class Amount
{
  private final double value;
  private final Unit unit;
  private final String currency;

  public Amount(double value, Unit unit, String currency)
  {
    this.value = value;
    this.unit = unit == null ? Unit.DEFAULT : unit;
    this.currency = currency == null ? "" : currency;
  }

  public double getValue()
  {
    return value;
  }

  public Unit getUnit()
  {
    return unit;
  }

  /** The currency of a cash amount; empty when none was given. */
  public String getCurrency()
  {
    return currency;
  }

  /** Whether a value was given: not NaN and not the Double.MAX_VALUE placeholder. */
  public boolean isSet()
  {
    return !Double.isNaN(value) && value != Double.MAX_VALUE;
  }

  /** A negative amount takes money out (a divestment). */
  public boolean isNegative()
  {
    return isSet() && value < 0;
  }

  /** The same amount with the opposite sign. */
  public Amount negate()
  {
    return new Amount(-value, unit, currency);
  }

  /** This amount with another value, in the same unit and currency. */
  public Amount withValue(double newValue)
  {
    return new Amount(newValue, unit, currency);
  }

  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof Amount))
    {
      return false;
    }
    Amount other = (Amount) o;
    return Double.compare(value, other.value) == 0 && unit == other.unit && currency.equals(other.currency);
  }

  @Override
  public int hashCode()
  {
    return (Double.hashCode(value) * 31 + unit.hashCode()) * 31 + currency.hashCode();
  }

  /** The value with the unit's mark, followed by the currency of a cash amount. */
  @Override
  public String toString()
  {
    String text = Unit.format(String.valueOf(value), unit);
    return currency.isEmpty() ? text : text + " " + currency;
  }
}
