package trader.order;

import java.util.EnumSet;
import java.util.Set;

/**
 * Where an order comes from or how it is handled: the tool, window or flow that created it.
 * Each kind has a short code that is stored with the order and sent to the server.
 */
public enum OrderKind
{
  DEFAULT("DF", "Default"),
  STANDARD("ST", "Standard"),
  REGULAR("RG", "Regular"),
  QUICK("QK", "Quick"),
  SIMPLE("SM", "Simple"),
  NEW("NW", "New"),
  INITIAL("IN", "Initial"),
  MANUAL("MN", "Manual"),
  MODIFY("MD", "Modify"),
  CANCEL("CX", "Cancel"),
  CLOSE("CL", "Close"),
  CLOSED("CD", "Closed"),
  CLOSE_POSITION("CP", "Close Position"),
  POSITION("PS", "Position"),
  REJECTED("RJ", "Rejected"),
  RESTRICTED("RS", "Restricted"),
  EXCLUDED("EX", "Excluded"),
  UNCHECKED("UC", "Unchecked"),
  PLACEHOLDER("PH", "Placeholder"),
  TICKET("TK", "Ticket"),
  BLOTTER("BL", "Blotter"),
  BOOK("BK", "Book"),
  DETAILS("DT", "Details"),
  QUOTE_DETAILS("QD", "Quote Details"),
  QUOTE_REQUEST("QR", "Quote Request"),
  FUNDAMENTALS("FD", "Fundamentals"),
  QUESTIONS("QN", "Questions"),
  CLEAR_BUTTON("CB", "Clear Button"),
  SECDEF("SD", "Security Definition"),
  FULL_SUBSCRIPTION("FS", "Full Subscription"),
  PREVIEW("PV", "Preview"),
  WHAT_IF("WI", "What If"),
  TEST_TRADES("TT", "Test Trades"),
  DIRECT("DR", "Direct"),
  ROUTE("RT", "Route"),
  ROUTE_ALL("RA", "Route All"),
  ROUTE_TICKET("RK", "Route Ticket"),
  TRANSMIT("TR", "Transmit"),
  TRANSMIT_ALL("TA", "Transmit All"),
  STAGE("SG", "Stage"),
  PRIMARY("PR", "Primary"),
  SECONDARY("SC", "Secondary"),
  ATTACHED("AT", "Attached"),
  OCA("OC", "One Cancels All"),
  HEDGE("HG", "Hedge"),
  PORTFOLIO_HEDGE("PFH", "Portfolio Hedge"),
  SCALE("SL", "Scale"),
  PERCENT("PC", "Percent"),
  QUANTITY_ONLY("QO", "Quantity Only"),
  MARKET("MK", "Market"),
  MARKET_ON_CLOSE("MC", "Market on Close"),
  MARKET_TO_LIMIT("ML", "Market to Limit"),
  STOP("STP", "Stop"),
  SPECIAL("SP", "Special"),
  COMBO("CM", "Combo"),
  SPREAD("SR", "Spread"),
  SPREAD_BUILDER("SB", "Spread Builder"),
  STRATEGY("SY", "Strategy"),
  ROLLOVER("RO", "Rollover"),
  CONVERSION("CV", "Conversion"),
  CROSS("CR", "Cross"),
  BASKET("BS", "Basket"),
  BASKET_NEW("BN", "New Basket"),
  BASKET_LOADED("BD", "Loaded Basket"),
  ALLOCATION("AL", "Allocation"),
  ALLOCATED("AD", "Allocated"),
  MODEL("MO", "Model"),
  MODEL_REBALANCE("MR", "Model Rebalance"),
  REBALANCE("RB", "Rebalance"),
  INVESTMENT("IV", "Investment"),
  BOT("BT", "Bot"),
  FX("FX", "FX Trader"),
  FOREIGN("FR", "Foreign"),
  TRANSFER("TF", "Transfer"),
  EXERCISE("XR", "Exercise"),
  MUTUAL_FUND("MF", "Mutual Fund"),
  SLB("SLB", "Securities Lending"),
  /** Orders that came in over a FIX connection. */
  FIX("FIX", "FIX");

  /** The kind used by combo order panels. */
  public static final OrderKind columnOrder = COMBO;

  private static final Set<OrderKind> MODEL_KINDS = EnumSet.of(MODEL, MODEL_REBALANCE, REBALANCE, INVESTMENT);
  private static final Set<OrderKind> LOCKED_KINDS = EnumSet.of(MODEL, MODEL_REBALANCE, REBALANCE, INVESTMENT, ALLOCATED, PORTFOLIO_HEDGE, BOT, CLOSED, REJECTED);
  private static final Set<OrderKind> NOT_LIVE_KINDS = EnumSet.of(PREVIEW, WHAT_IF, TEST_TRADES, PLACEHOLDER, SECDEF, DETAILS, QUOTE_DETAILS, QUOTE_REQUEST, FUNDAMENTALS, FULL_SUBSCRIPTION, QUESTIONS, CLEAR_BUTTON, CLOSED, REJECTED, CANCEL);
  private static final Set<OrderKind> COMBO_KINDS = EnumSet.of(COMBO, SPREAD, SPREAD_BUILDER, STRATEGY, ROLLOVER, CONVERSION);
  private static final Set<OrderKind> CONDITIONAL_KINDS = EnumSet.of(ATTACHED, OCA, HEDGE, PORTFOLIO_HEDGE);
  private static final Set<OrderKind> ROUTE_KINDS = EnumSet.of(ROUTE, ROUTE_ALL, ROUTE_TICKET);
  private static final Set<OrderKind> TRANSMIT_KINDS = EnumSet.of(TRANSMIT, TRANSMIT_ALL, STAGE);
  private static final Set<OrderKind> PRESET_KINDS = EnumSet.of(ALLOCATION, ALLOCATED, MODEL, MODEL_REBALANCE, REBALANCE, INVESTMENT, CLOSE_POSITION, BASKET_LOADED, ROUTE_TICKET, EXERCISE, TRANSFER);
  private static final Set<OrderKind> ADVANCED_KINDS = EnumSet.of(SCALE, ATTACHED, OCA, HEDGE, STRATEGY, BOT, CROSS, CONVERSION);
  private static final Set<OrderKind> ALGO_KINDS = EnumSet.of(BOT, STRATEGY, SCALE, INVESTMENT);
  private static final Set<OrderKind> RESET_KINDS = EnumSet.of(ROUTE_TICKET, CLOSE_POSITION, BASKET_LOADED, PLACEHOLDER, REJECTED, CLOSED, PREVIEW, WHAT_IF);
  private static final Set<OrderKind> ALLOCATION_KINDS = EnumSet.of(ALLOCATION, ALLOCATED, MODEL, MODEL_REBALANCE, REBALANCE);
  private static final Set<OrderKind> TAXABLE_KINDS = EnumSet.of(CLOSE, CLOSE_POSITION, REBALANCE, MODEL_REBALANCE, CONVERSION, TRANSFER);

  private final String code;
  private final String value;

  OrderKind(String code, String value)
  {
    this.code = code;
    this.value = value;
  }

  /** A new order of this kind, with no contract yet and not transmitted. */
  public jclient.Order create()
  {
    return new jclient.Order(jclient.Contract2.EMPTY, this, false, false);
  }

  /** The short code stored with the order. */
  public String getCode()
  {
    return code;
  }

  /** The readable name of the kind. */
  public String getValue()
  {
    return value;
  }

  @Override
  public String toString()
  {
    return value;
  }

  /** The kind with this code, or DEFAULT when the code is empty or unknown. */
  public static OrderKind fromCode(String code)
  {
    if (code != null)
    {
      String c = code.trim();
      for (OrderKind k : values())
      {
        if (k.code.equalsIgnoreCase(c) || k.name().equalsIgnoreCase(c))
        {
          return k;
        }
      }
    }
    return DEFAULT;
  }

  /** The kind itself, or the kind that a code or name stands for. */
  public static OrderKind of(Object kind)
  {
    if (kind instanceof OrderKind)
    {
      return (OrderKind) kind;
    }
    return fromCode(kind == null ? null : kind.toString());
  }

  private static boolean in(Set<OrderKind> set, OrderKind kind)
  {
    return kind != null && set.contains(kind);
  }

  /** Orders of model and rebalancing flows. */
  public static boolean isModelKind(OrderKind kind)
  {
    return in(MODEL_KINDS, kind);
  }

  /** Orders the user may not change: they belong to a flow that owns them. */
  public static boolean isLocked(OrderKind kind)
  {
    return in(LOCKED_KINDS, kind);
  }

  /** Orders that go to the market, as opposed to previews, look-ups and finished ones. */
  public static boolean isLive(OrderKind kind)
  {
    return kind != null && !NOT_LIVE_KINDS.contains(kind);
  }

  /** Live orders that are not locked. */
  public static boolean isEditable(OrderKind kind)
  {
    return isLive(kind) && !isLocked(kind);
  }

  public static boolean isCombo(OrderKind kind)
  {
    return in(COMBO_KINDS, kind);
  }

  public static boolean isConditional(OrderKind kind)
  {
    return in(CONDITIONAL_KINDS, kind);
  }

  /** Orders sent straight to a destination rather than staged. */
  public static boolean isDirect(OrderKind kind)
  {
    return kind == DIRECT || in(ROUTE_KINDS, kind);
  }

  public static boolean isModify(OrderKind kind)
  {
    return kind == MODIFY;
  }

  public static boolean isRouteKind(OrderKind kind)
  {
    return in(ROUTE_KINDS, kind);
  }

  public static boolean isTransmitKind(OrderKind kind)
  {
    return in(TRANSMIT_KINDS, kind);
  }

  /** Orders that come with their own account and settings, which defaults must not replace. */
  public static boolean isPreset(OrderKind kind)
  {
    return in(PRESET_KINDS, kind);
  }

  public static boolean isAdvanced(OrderKind kind)
  {
    return in(ADVANCED_KINDS, kind);
  }

  public static boolean isAlgo(OrderKind kind)
  {
    return in(ALGO_KINDS, kind);
  }

  /** Whether the order type is an advanced type (algo, pegged or volatility). */
  public static boolean isAdvanced(syvivio.OrderType type)
  {
    return type != null && type.isAdvanced();
  }

  /** Whether the order type is an algo type. */
  public static boolean isAlgo(syvivio.OrderType type)
  {
    return type != null && type.isAlgoVariant();
  }

  /** Orders whose kind is reset to DEFAULT when they are copied or resubmitted. */
  public static boolean needsReset(OrderKind kind)
  {
    return in(RESET_KINDS, kind);
  }

  /** Orders that belong to allocation and rebalancing. */
  public static boolean matches(OrderKind kind)
  {
    return in(ALLOCATION_KINDS, kind);
  }

  /** Orders that realise gains or losses and so count as taxable. */
  public static boolean isTaxable(OrderKind kind)
  {
    return in(TAXABLE_KINDS, kind);
  }

  /** Whether orders of this kind wait for a stop price to trigger. */
  public boolean isStop()
  {
    return this == STOP;
  }
}
