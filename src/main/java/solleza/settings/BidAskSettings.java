package solleza.settings;

import java.util.EnumSet;
import java.util.Set;

import belvalio.chart.ChartInstrument;
import belvalio.chart.InstrumentRole;

import jclient.Contract2;

/**
 * Which prices an instrument's chart can be drawn from: trades where the instrument trades,
 * quotes (bid, ask and their midpoint) where it is quoted, and yields for bonds.
 */
public final class BidAskSettings {

  /** Marker prices from the account: the position's average cost. */
  public static final SourceType ACCOUNT = SourceType.ACCOUNT;

  /** The price an indicator is computed from when the instrument offers it: its trades. */
  public static final SourcePrice PREFERRED_SOURCE = SourcePrice.TRADES;

  /** The price used where there are no trades, as for a currency pair: the quote midpoint. */
  public static final SourcePrice FALLBACK_SOURCE = SourcePrice.MIDPOINT;

  /** The fee rate charged for borrowing a security, as drawn by the securities lending rates chart. */
  public static final SourcePrice FEE_RATE = SourcePrice.FEE_RATE;

  /** The bid side of a bid/ask bar. */
  public static final Side BID = Side.BID;

  /** The ask side of a bid/ask bar. */
  public static final Side ASK = Side.ASK;

  /** Tape filter that lets through only trades with a last price. */
  public static final corpEventsKey LAST_PRICE_FILTER = new corpEventsKey("lastPriceFilter");

  /** Tape filter that lets through only trades with a last size. */
  public static final corpEventsKey LAST_SIZE_FILTER = new corpEventsKey("lastSizeFilter");

  /** The aggregate trades data the aggregate last setting is based on. */
  static final SettingBase AGG_LAST_BASE = new PriceBaseSetting(72, "AggLast", "AGGTRADES", trader.common.tag.Tags.AGG_TRADES_TAG);

  /** The ask prices the ask yield is derived from. */
  static final SettingBase ASK_YIELD_BASE = new PriceBaseSetting(4, "Ask", "ASK", trader.common.tag.Tags.ASK);

  /** The bid prices the bid yield is derived from. */
  static final SettingBase BID_YIELD_BASE = new PriceBaseSetting(3, "Bid", "BID", trader.common.tag.Tags.BID);

  /** The bid and ask series drawn for a graph. */
  public static final SeriesPair PAIR = new SeriesPair();

  /** Names the bid and ask series of a graph. */
  public static final class SeriesPair {
    private SeriesPair() {
    }

    /**
     * The names of the graph's bid series (index 0) and ask series (index 1), made from the
     * graph's name. The zone the graph is shown in does not change these two names.
     */
    public String[] getSeriesNames(belvalio.chart.TwsGraphSettings settings, java.util.TimeZone zone) {
      String ticker = settings == null ? "" : settings.getName();
      // As the bid and ask price types name their series: the bid with its translated label,
      // the ask with the short ask text.
      return new String[] {
          ticker + ' ' + ji18n.Language.get(trader.common.tag.Tags.BID.getKey()),
          ticker + ' ' + trader.common.tag.Tags.ASK.getShortText() };
    }
  }

  /** The side of a bid/ask bar an update came from; its value is stored as the bar's type. */
  public enum Side {
    NONE(-1),
    BID(1),
    ASK(2);

    private final int value;

    Side(int value) {
      this.value = value;
    }

    /** The type code a bar of this side carries. */
    public int getValue() {
      return value;
    }
  }

  private BidAskSettings() {
  }

  /** Whether a bar type code is the bid or the ask side. */
  public static boolean isBidAskType(int type) {
    return type == BID.getValue() || type == ASK.getValue();
  }

  /**
   * The source prices the instrument's chart can use. Without quotes only the prices of trades
   * (and a bond's yield) are offered.
   */
  public static AdricSettings forInstrument(ChartInstrument instrument, boolean withQuotes) {
    Contract2 contract = instrument == null ? Contract2.EMPTY : instrument.getContract(InstrumentRole.MAIN);
    Set<SourcePrice> prices = EnumSet.noneOf(SourcePrice.class);
    if (contract == null || contract.isEmpty()) {
      prices.add(SourcePrice.TRADES);
      return new AdricSettings(prices);
    }
    // An index is computed, not quoted: it only has its own values. A currency pair is quoted
    // but does not trade on an exchange.
    boolean traded = !contract.isForex();
    boolean quoted = !contract.isIndex();
    if (traded) {
      prices.add(SourcePrice.TRADES);
      if (!contract.isIndex() && !contract.isBond()) {
        prices.add(SourcePrice.AGG_TRADES);
      }
    }
    if (quoted && withQuotes) {
      prices.add(SourcePrice.MIDPOINT);
      prices.add(SourcePrice.BID);
      prices.add(SourcePrice.ASK);
      prices.add(SourcePrice.BID_ASK);
    }
    if (contract.isBond()) {
      prices.add(SourcePrice.YIELD);
    }
    if (prices.isEmpty()) {
      prices.add(SourcePrice.MIDPOINT);
    }
    return new AdricSettings(prices);
  }

  /** The NAV bid/ask settings ask for their bars with their own id. */
  private static final int NAV_BID_ASK_ID = 55;

  /**
   * The kind of five-second bars for a volume type (the tick type of a price type) on a contract
   * whose settings key (its security type code) is given. A currency pair does not trade, so its
   * trades and unknown types are drawn from the midpoint; other contracts fall back to trades.
   */
  public static SettingsType select(int volumeType, String settingsKey) {
    boolean noTrades = "CASH".equals(settingsKey);
    SettingsType type = volumeType == NAV_BID_ASK_ID ? SettingsType.NAV_BID_ASK : SettingsType.forTickType(volumeType);
    if (type == null || (type == SettingsType.TRADES && noTrades)) {
      return noTrades ? SettingsType.MIDPOINT : SettingsType.TRADES;
    }
    return type;
  }
}
