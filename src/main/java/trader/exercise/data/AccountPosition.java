package trader.exercise.data;

import jalrotor.def.AccountSpec;

/**
 * The number of contracts an account holds in the option being exercised: positive for a long
 * position, negative for a short one.
 */
public class AccountPosition
{
  private final AccountSpec account;
  private final int count;

  public AccountPosition(AccountSpec account, int count)
  {
    this.account = account;
    this.count = count;
  }

  public AccountSpec getAccount()
  {
    return account;
  }

  /** Contracts held; negative when short. */
  public int getCount()
  {
    return count;
  }

  /** Whether the account holds long contracts it can exercise. */
  public boolean isLong()
  {
    return count > 0;
  }

  /** A position of the same account with another count. */
  public AccountPosition withCount(int newCount)
  {
    return new AccountPosition(account, newCount);
  }

  @Override
  public String toString()
  {
    return account + ": " + count;
  }
}
