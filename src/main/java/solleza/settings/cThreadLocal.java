package solleza.settings;

import jclient.Contract2;

/**
 * Contract checks shared by the chart settings.
 */
final class cThreadLocal {

  /** Shown together with trades: the bid and ask. */
  static final corpEventsKey TRADES_COMPANION = new CombinedBidAskPriceType();

  /** Shown together with the ask: the bid. */
  static final corpEventsKey ASK_COMPANION = new BidPriceType();

  /** Shown together with the bid: the ask. */
  static final corpEventsKey BID_COMPANION = new AskPriceType();

  /** Used where the midpoint or the NAV last is not available: trades. */
  static final corpEventsKey DEFAULT_TYPE = new TradesPriceType();

  private cThreadLocal() {
  }

  /** Whether the contract is an index, whose values are computed rather than traded or quoted. */
  static boolean isIndexContract(Contract2 contract) {
    return contract != null && !contract.isEmpty() && contract.isIndex();
  }
}
