package trader.exercise.data;

/**
 * Accessors only; quantity and multiplier are int here, unlike the double quantity in
 * ExerciseRecord.
 */
public interface ExerciseData
{
  int getQuantity();

  int getMultiplier();

  Double getStrike();

  boolean isExercisable();

  boolean isValid();

  String getAccount();

  public boolean isInTheMoney();

  double getUnderlyingPrice();

  double getStrikeValue();

  String getExpiry();

  /** Whether exercising the contract is supported. */
  boolean isSupported();

  int getContractId();

  /** Whether the position is long. */
  boolean isBuy();

  boolean isOption();

  /** The price of the underlying as the exercise dialogs show it. */
  double getUnderlierPrice();

  String getSymbol();

  String getDescription();

  /** The price quoted for the contract: a bid as is, an ask negated; null without a usable price. */
  Double getFeedPrice();

  /**
   * How far the underlying is from paying the holder, per share: the strike less the underlying
   * price, so an in-the-money call gives a negative value; Double.MAX_VALUE without a strike.
   */
  default double getValue()
  {
    Double strike = getStrike();
    return strike == null ? Double.MAX_VALUE : strike.doubleValue() - getUnderlyingPrice();
  }

  /** The value as a price for the exercise dialog; null while the data is not valid. */
  default Double getPrice()
  {
    return isValid() ? Double.valueOf(getValue()) : null;
  }

  /** The most that can be exercised: the whole quantity. */
  default int getMaxQuantity()
  {
    return getQuantity();
  }

  /** True when the position must not be exercised: it is not exercisable. */
  default boolean isDoNotExercise()
  {
    return !isExercisable();
  }
}
