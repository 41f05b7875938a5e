package trader.order;

/** What created an order. */
public enum OrderOrigin
{
  /** A saved order template. */
  TEMPLATE,
  /** The order ticket. */
  TICKET
}
