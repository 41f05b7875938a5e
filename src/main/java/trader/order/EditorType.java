package trader.order;

/** Where an order is being edited. */
public enum EditorType
{
  DEFAULT,
  ORDER_ENTRY,
  ORDER_TICKET,
  OPTION_SPREAD_ORDER_ENTRY,
  PAGE_GRID;

  /** False where market orders are not offered, i.e. in the option spread entry. */
  public boolean supportsMarket()
  {
    return this != OPTION_SPREAD_ORDER_ENTRY;
  }
}
