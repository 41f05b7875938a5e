package tordenex;

/**
 * One exchange filter of a basket window: a named filter that keeps the basket's rows to the
 * exchange chosen for it; empty while no exchange is chosen.
 */
final class BasketFilter {

  private final String name;
  private volatile String exchange = "";

  BasketFilter(String name, String exchange) {
    this.name = name == null ? "" : name;
    this.exchange = exchange == null ? "" : exchange.trim();
  }

  String getName() {
    return name;
  }

  String getExchange() {
    return exchange;
  }

  boolean isSet() {
    return !exchange.isEmpty();
  }

  /** True for a row on the chosen exchange; every row passes while none is chosen. */
  boolean accepts(String rowExchange) {
    return !isSet() || exchange.equalsIgnoreCase(rowExchange == null ? "" : rowExchange.trim());
  }

  /** Takes the exchange picked in the selection dialog as the filter's exchange. */
  static void select(BasketFilter filter, String exchange) {
    if (filter != null) {
      filter.exchange = exchange == null ? "" : exchange.trim();
    }
  }

  @Override
  public String toString() {
    return name + "=" + exchange;
  }
}
