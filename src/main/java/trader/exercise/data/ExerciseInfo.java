package trader.exercise.data;

import jalrotor.def.AccountSpec;

/**
 * How an exercise instruction for a quantity of options is split over the accounts holding them.
 */
public interface ExerciseInfo
{
  /** The part of the exercised quantity that falls to the account. */
  double getExercisedQuantity(int exerciseQuantity, AccountSpec account);
}
