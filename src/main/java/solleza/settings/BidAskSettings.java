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

  /** A tape drawn from the trades. */
  public static final SourcePrice TRADES = SourcePrice.TRADES;

  /** A tape drawn from the bid and ask quotes. */
  public static final SourcePrice BID_ASK = SourcePrice.BID_ASK;

  /**
   * The prices the record's tape is drawn from by default: its trades, or the quote midpoint
   * where the contract has no trades of its own.
   */
  public static SourcePrice forRecord(jclient.record.MarketRecord record) {
    return priceOf(selectionFor(record == null ? null : record.getContract(), false).getPrimary());
  }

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

  /** The last trade prices the last yield is derived from. */
  static final SettingBase YIELD_LAST_BASE = new PriceBaseSetting(0, "Trades", "TRADES", trader.common.tag.Tags.LAST_TRADE);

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

  private final Side side;

  private BidAskSettings() {
    this(Side.NONE);
  }

  private BidAskSettings(Side side) {
    this.side = side == null ? Side.NONE : side;
  }

  /** The settings of a graph that shows no bid or ask side: its plain price. */
  public static final BidAskSettings DEFAULT = new BidAskSettings(Side.NONE);

  private static final BidAskSettings BID_SETTINGS = new BidAskSettings(Side.BID);
  private static final BidAskSettings ASK_SETTINGS = new BidAskSettings(Side.ASK);

  /** The settings of a graph showing the given side. */
  public static BidAskSettings of(Side side) {
    if (side == Side.BID) {
      return BID_SETTINGS;
    }
    if (side == Side.ASK) {
      return ASK_SETTINGS;
    }
    return DEFAULT;
  }

  /** The side the graph shows. */
  public Side getSide() {
    return side;
  }

  /** Key of the side, as used in series and axis keys. */
  public String getKey() {
    return side.name();
  }

  /** The prices of the instrument's trades. */
  public static final ChartSetting TRADES_PRICE = new PriceSourceSetting(0, "Trades", "TRADES", trader.common.tag.Tags.LAST_TRADE);

  /** The midpoint of the bid and the ask. */
  public static final ChartSetting MIDPOINT_PRICE = new PriceSourceSetting(1, "Midpoint", "MIDPOINT", trader.common.tag.Tags.MIDPOINT);

  /** The bid prices. */
  public static final ChartSetting BID_PRICE = new PriceSourceSetting(3, "Bid", "BID", trader.common.tag.Tags.BID);

  /** The ask prices. */
  public static final ChartSetting ASK_PRICE = new PriceSourceSetting(4, "Ask", "ASK", trader.common.tag.Tags.ASK);

  /** The bid yield, one side of the yield bid/ask setting. */
  static final ChartSetting BID_YIELD = new PriceBaseSetting(23, "BidYield", "YIELD_BID", trader.common.tag.Tags.YIELD_BID);

  /** The ask yield, the other side of the yield bid/ask setting. */
  static final ChartSetting ASK_YIELD = new PriceBaseSetting(22, "AskYield", "YIELD_ASK", trader.common.tag.Tags.YIELD_ASK);

  /** The bid side of a fund's net asset value. */
  static final ChartSetting NAV_BID = new PriceBaseSetting(53, "NavBid", "NAV_BID", trader.common.tag.Tags.NAV_BID);

  /** The ask side of a fund's net asset value. */
  static final ChartSetting NAV_ASK = new PriceBaseSetting(54, "NavAsk", "NAV_ASK", trader.common.tag.Tags.NAV_ASK);

  /** What a composite of contracts is drawn from: the prices its contracts trade at. */
  public static final ChartSetting COMPOSITE_DEFAULT = TRADES_PRICE;

  /** What a custom spread is drawn from: the midpoint of its legs' quotes. */
  public static final ChartSetting CUSTOM_SPREAD_DEFAULT = MIDPOINT_PRICE;

  /**
   * The settings one contract's chart can be drawn from, the trades (or for a pair the midpoint)
   * first and primary. Quotes are offered only where asked for and the contract is quoted.
   */
  public static SettingSelection selectionFor(Contract2 contract, boolean withQuotes) {
    java.util.List<ChartSetting> items = new java.util.ArrayList<>();
    if (contract == null || contract.isEmpty()) {
      items.add(TRADES_PRICE);
      return new SettingSelection(TRADES_PRICE, items);
    }
    boolean traded = !contract.isForex();
    boolean quoted = !contract.isIndex();
    if (traded) {
      items.add(TRADES_PRICE);
    }
    if (quoted) {
      items.add(MIDPOINT_PRICE);
      if (withQuotes) {
        items.add(BID_PRICE);
        items.add(ASK_PRICE);
      }
    }
    if (items.isEmpty()) {
      items.add(MIDPOINT_PRICE);
    }
    return new SettingSelection(items.get(0), items);
  }

  /**
   * The data a newly chosen contract's graph is drawn from by default: its trades, or the quote
   * midpoint where the contract has no trades of its own.
   */
  public static DataSetting createFor(Contract2 contract) {
    ChartSetting primary = selectionFor(contract, false).getPrimary();
    return primary == MIDPOINT_PRICE ? SettingsRegistry.aA : SettingsRegistry.az;
  }

  /**
   * The settings a chart of several contracts can be drawn from: those every leg offers, in the
   * first leg's order. Without legs only the composite default is offered.
   */
  public static SettingSelection selectionForLegs(boolean withQuotes, Contract2... legs) {
    java.util.List<ChartSetting> items = new java.util.ArrayList<>();
    if (legs == null || legs.length == 0) {
      items.add(COMPOSITE_DEFAULT);
      return new SettingSelection(COMPOSITE_DEFAULT, items);
    }
    items.addAll(selectionFor(legs[0], withQuotes).getItems());
    for (int i = 1; i < legs.length; i++) {
      items.retainAll(selectionFor(legs[i], withQuotes).getItems());
    }
    if (items.isEmpty()) {
      items.add(withQuotes ? CUSTOM_SPREAD_DEFAULT : COMPOSITE_DEFAULT);
    }
    return new SettingSelection(items.get(0), items);
  }

  /** Whether the contract's bid and ask can be shown. */
  public static boolean supports(Contract2 contract) {
    return selectionFor(contract, true).getItems().contains(BID_PRICE);
  }

  /** The settings a graph of the contract can be drawn from, the quotes included. */
  public static SettingSelection getSources(Contract2 contract) {
    return selectionFor(contract, true);
  }

  /** The setting a source price is drawn with; the trades for prices without a setting of their own. */
  public static ChartSetting settingFor(SourcePrice price) {
    if (price == null) {
      return TRADES_PRICE;
    }
    switch (price) {
      case MIDPOINT:
        return MIDPOINT_PRICE;
      case BID:
        return BID_PRICE;
      case ASK:
        return ASK_PRICE;
      case AGG_TRADES:
        return AGG_LAST_BASE;
      default:
        return TRADES_PRICE;
    }
  }

  /** The source price a setting is drawn from, as settingFor maps it; the trades for other settings. */
  public static SourcePrice priceOf(ChartSetting setting) {
    if (setting == MIDPOINT_PRICE) {
      return SourcePrice.MIDPOINT;
    } else if (setting == BID_PRICE) {
      return SourcePrice.BID;
    } else if (setting == ASK_PRICE) {
      return SourcePrice.ASK;
    } else if (setting == AGG_LAST_BASE) {
      return SourcePrice.AGG_TRADES;
    }
    return SourcePrice.TRADES;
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
