package trader.order;

/** What changed an order shown in an editor: the user, the program, or the server. */
public enum OrderChangeSource
{
  DEFAULT,
  USER,
  SERVER
}
