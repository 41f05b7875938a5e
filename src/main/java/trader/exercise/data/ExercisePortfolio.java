/*
 * Keeps one AccountPosition per AccountSpec, replacing any earlier one, and sums their counts.
 */
package trader.exercise.data;

import jalrotor.def.AccountSpec;

import java.util.HashMap;
import java.util.Map;

public class ExercisePortfolio
{
  private final Map<AccountSpec, AccountPosition> positions;

  public ExercisePortfolio()
  {
    positions = new HashMap<>();
  }

  public void setPosition(AccountSpec account, AccountPosition position)
  {
    positions.put(account, position);
  }

  public AccountPosition getPosition(AccountSpec account)
  {
    return (positions.get(account));
  }

  public int getTotal()
  {
    int plmode = ExerciseContract.altMode();
    // An empty map gives a total of 0.
    int result = 0;
    for (AccountPosition pos : positions.values())
    {
      result += pos.getCount();
      // A nonzero altMode() stops after the first entry, so only one position's count, in HashMap
      // order, is summed.
      if (plmode != 0)
      {
        break;
      }
    }
    return result;
  }
}
