package trader.order;

/** What selected an order: the user or the program. */
public enum SelectionSource
{
  USER,
  PROGRAM
}
