package trader.order;

/** Why an order flow tells the user about an order. */
public enum OrderNotice
{
  INFO,
  WARNING,
  TIME_CHANGED
}
