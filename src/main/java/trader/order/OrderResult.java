package trader.order;

/** How placing an order ended. */
public enum OrderResult
{
  SUBMITTED,
  TRANSMITTED,
  SAVED,
  REJECTED,
  CANCELLED;

  /** True when the order went on to the server or was kept. */
  public boolean isSuccess()
  {
    return this == SUBMITTED || this == TRANSMITTED || this == SAVED;
  }
}
