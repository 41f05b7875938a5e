package trader.order;

import java.util.Objects;

/** The offset of a trailing order: an amount and the unit it is given in. */
public final class TrailingAmount
{
  private final double amount;
  private final Unit unit;

  public TrailingAmount(double amount, Unit unit)
  {
    this.amount = amount;
    this.unit = unit == null ? Unit.AMOUNT : unit;
  }

  public double getAmount()
  {
    return amount;
  }

  public Unit getUnit()
  {
    return unit;
  }

  public boolean isPercent()
  {
    return unit == Unit.PERCENT;
  }

  /** The trail below (or above) a reference price: a percent of it, or the plain amount. */
  public double offsetFrom(double price)
  {
    return isPercent() ? price * amount / 100.0 : amount;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj == this) return true;
    if (!(obj instanceof TrailingAmount)) return false;
    TrailingAmount other = (TrailingAmount) obj;
    return Double.compare(amount, other.amount) == 0 && unit == other.unit;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(amount, unit);
  }

  @Override
  public String toString()
  {
    return Unit.format(String.valueOf(amount), unit);
  }
}
