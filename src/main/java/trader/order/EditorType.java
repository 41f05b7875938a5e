package trader.order;

/** Where an order is being edited. */
public enum EditorType
{
  DEFAULT,
  ORDER_ENTRY,
  ORDER_TICKET,
  OPTION_SPREAD_ORDER_ENTRY,
  PAGE_GRID
}
