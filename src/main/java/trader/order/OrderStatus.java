package trader.order;

/** Where an order stands at the server. */
public enum OrderStatus
{
  PENDING_SUBMIT,
  SUBMITTED,
  PARTIALLY_FILLED,
  FILLED,
  CANCELLED,
  INACTIVE
}
