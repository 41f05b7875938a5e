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
}
