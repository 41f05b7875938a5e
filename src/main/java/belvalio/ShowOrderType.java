package belvalio;

/** Which orders a trading page lists. */
public enum ShowOrderType
{
  /** Every order of the account. */
  SHOW_ALL_ORDERS,
  /** Only orders placed from the page. */
  SHOW_PAGE_ORDERS,
  /** Orders placed from the page; once working they move to the pending page. */
  MOVE_ACTIVE_TO_PENDING_PAGE
}
