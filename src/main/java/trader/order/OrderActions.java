package trader.order;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.combo.TradingHours;

import jclient.ClientContext;
import jclient.Order;

import jfix.FixCharUtil;

import jutils.CalendarDate;

import norrivio.algo.AlgoAttributeMap;
import norrivio.algo.AlgoExchanges;

import belvalio.AlgoExchangeSettings;

/**
 * Small helpers the order windows and warnings share: the side and status of an order, the
 * session and the log order handling writes to.
 */
public final class OrderActions
{
  private static final Logger LOG = LogManager.getLogger(OrderActions.class);

  private OrderActions()
  {
  }

  public static Logger logger()
  {
    return LOG;
  }

  /** The text an order is shown by in lists and cells; empty for no order. */
  public static String describe(Order order)
  {
    return order == null ? "" : order.describe();
  }

  /** Logs the error about the order and shows it over the component, on the event thread. */
  public static void reportError(Order order, String message, java.awt.Component parent)
  {
    LOG.error("Order error for order with id: {}: {}", order == null ? null : Long.valueOf(order.getId()), message);
    jutils.StringUtils.runOnEdt(() -> jutils.UiUtils.showError(parent, message));
  }

  /** The session orders are handled in. */
  public static ClientContext getClient()
  {
    return ClientContext.getInstance();
  }

  /** True for a sell side, in the order's own code or as a FIX side (sell, sell short, ...). */
  public static boolean isSell(char side)
  {
    return side == Order.SELL || FixCharUtil.isSell(side);
  }

  /** The FIX status code of the order's state, e.g. '2' (50) for a filled order. */
  public static int getStatusCode(Order order)
  {
    return order.getStatusCode();
  }

  /**
   * Lets an order whose start time falls outside the exchange's trading sessions work outside
   * regular hours; an order without a start time, or one starting in a session, is left as it is.
   */
  public static void applyTradingHours(Order order, TradingHours hours)
  {
    CalendarDate start = order.goodAfterTime();
    if (start != null && hours != null && !hours.isEmpty() && !hours.isOpen(start, 1))
    {
      order.setFlag(Order.Flag.OUTSIDE_RTH, true);
    }
  }

  /** Routes the order to the exchange as a plain order: its algo parameters are dropped. */
  public static void routeWithoutAlgo(String exchange, Order order, CompletionCallback callback)
  {
    order.getAlgoAttributeMap().clear();
    if (exchange != null && !exchange.isEmpty())
    {
      order.setExchange(exchange);
    }
    LOG.info("Order with id: {} routed to {} without algo", Long.valueOf(order.getId()), exchange);
    callback.complete(true);
  }

  /**
   * Brings the order's definition of the favorites' algo up to date (the parameters the algo
   * defines are added), then runs the continuation; without an algo it runs at once.
   */
  public static void updateAlgo(Order order, AlgoAttributeMap favorites, Runnable then)
  {
    String algo = favorites == null ? null : favorites.getAlgoName();
    if (algo == null || algo.isEmpty())
    {
      then.run();
      return;
    }
    order.requestAlgoDefinition(algo, exchanges -> then.run());
  }

  /**
   * Routes the order to the exchange with the user's algo favorites: the presets the settings keep
   * are built for the order's contract against the algo exchanges the server defined and replace the
   * order's algo parameters. Without algo exchanges, or when no favorite applies, the order goes
   * without an algo.
   */
  public static void applyAlgoFavorites(String exchange, Order order, AlgoExchangeSettings settings,
      CompletionCallback callback)
  {
    AlgoExchanges exchanges = AlgoExchanges.INSTANCE;
    AlgoAttributeMap favorites = settings == null || !exchanges.hasExchanges() ? null
        : settings.getAlgoAttributeMap().build(order.getContract(), exchanges, false);
    if (favorites == null || !favorites.hasAlgos())
    {
      routeWithoutAlgo(exchange, order, callback);
      return;
    }
    if (exchange != null && !exchange.isEmpty())
    {
      order.setExchange(exchange);
    }
    order.getAlgoAttributeMap().copyFrom(favorites);
    order.fireChanged();
    callback.complete(true);
    LOG.info("Algo favorites applied for order with id: {}, favorites: {}", Long.valueOf(order.getId()), favorites);
  }

  /**
   * The buttons of a message's actions, by name, in the order the message lists them: actions are
   * kept as they are, and web addresses open in the browser.
   */
  public static java.util.Map<String, javax.swing.Action> createActions(java.util.List<?> actions, java.awt.Window owner)
  {
    java.util.Map<String, javax.swing.Action> result = new java.util.LinkedHashMap<>();
    if (actions == null)
      return result;
    for (Object item : actions)
    {
      if (item instanceof javax.swing.Action)
      {
        javax.swing.Action action = (javax.swing.Action) item;
        Object name = action.getValue(javax.swing.Action.NAME);
        result.put(name != null ? name.toString() : "Action " + (result.size() + 1), action);
      }
      else if (item instanceof String && (((String) item).startsWith("http://") || ((String) item).startsWith("https://")))
      {
        final String url = (String) item;
        javax.swing.Action open = new javax.swing.AbstractAction(trader.common.tag.Tags.LINK_TEXT.text())
        {
          @Override
          public void actionPerformed(java.awt.event.ActionEvent e)
          {
            twslaunch.trader.common.ExternalBrowser.open(url);
          }
        };
        result.put(url, open);
      }
    }
    return result;
  }

  /**
   * The query the message's actions ask the query engine for: the first action naming a query
   * (the query itself or its service name), else the default.
   */
  public static feature.clientqueryengine.CQEServices.QueryType queryTypeFor(java.util.List<?> actions,
      talrenex.FixMessage message, feature.clientqueryengine.CQEServices.QueryType defaultType)
  {
    if (actions != null)
    {
      for (Object item : actions)
      {
        if (item instanceof feature.clientqueryengine.CQEServices.QueryType)
          return (feature.clientqueryengine.CQEServices.QueryType) item;
        for (feature.clientqueryengine.CQEServices.QueryType type : feature.clientqueryengine.CQEServices.QueryType.values())
        {
          if (type.serviceName() != null && type.serviceName().equals(item))
            return type;
        }
      }
    }
    return defaultType;
  }

  /**
   * The price an order template gives for the contract: the reference price of the contract's
   * quotes moved by the offset, an amount or ("PCT", "%") a percentage, and rounded to the
   * contract's tick as the price rule says ("UP", "DOWN", else the nearest). An ABSOLUTE
   * reference takes the offset as the price. Double.MAX_VALUE when the reference price is not
   * known.
   */
  public static double getPrice(jclient.PriceType reference, double offset, String offsetType, String priceRule,
      jclient.Contract2 contract)
  {
    if (reference == null || jclient.Contract2.isEmpty(contract))
    {
      return Double.MAX_VALUE;
    }
    double price;
    if (reference == jclient.PriceType.ABSOLUTE)
    {
      price = offset;
    }
    else
    {
      double base = reference.isMarketPrice() ? contract.getInstrumentState().getPrice(reference) : Double.NaN;
      if (Double.isNaN(base) || Double.isInfinite(base) || base == 0 || base == Double.MAX_VALUE)
      {
        return Double.MAX_VALUE;
      }
      boolean percent = "PCT".equalsIgnoreCase(offsetType) || "%".equals(offsetType);
      price = percent ? base * (1 + offset / 100.0) : base + offset;
    }
    talnozo.MarketRules rules = contract.getMarketRules();
    if (rules == null)
    {
      return price;
    }
    if ("UP".equalsIgnoreCase(priceRule))
    {
      return rules.roundPrice(price, true);
    }
    if ("DOWN".equalsIgnoreCase(priceRule))
    {
      return rules.roundPrice(price, false);
    }
    return rules.roundPrice(price);
  }

  /** The sides ("B" buy, "S" sell) each account is certified to trade bonds on without comparable quotes. */
  private static final java.util.Map<String, String> CERTIFICATIONS = new java.util.concurrent.ConcurrentHashMap<>();

  /** Records the sides ("B", "S" or "BS") the account is certified for; empty or null clears them. */
  public static void setCertification(jalrotor.def.AccountSpec account, String sides)
  {
    if (account == null) {
      return;
    }
    if (sides == null || sides.isEmpty()) {
      CERTIFICATIONS.remove(account.getAccountCode());
    } else {
      CERTIFICATIONS.put(account.getAccountCode(), sides);
    }
  }

  /** The sides the account is certified for on the bond; empty for other contracts or accounts without one. */
  public static String getCertification(jalrotor.def.AccountSpec account, jclient.Contract2 contract)
  {
    if (account == null || contract == null || !contract.isBond()) {
      return "";
    }
    return CERTIFICATIONS.getOrDefault(account.getAccountCode(), "");
  }

  /**
   * Whether the order's certification mark ('B' or 'S') is for its side and the account's
   * certification covers that side.
   */
  public static boolean isCertifiedForSide(char certifyField, boolean isSell, String certification)
  {
    char side = isSell ? 'S' : 'B';
    return certifyField == side && certification != null && certification.indexOf(side) >= 0;
  }

  /**
   * Attaches the field (e.g. a free text message) and, unless NONE, the client query type to the
   * order as attributes, then sends it when transmit is set. The listener, when given, hears
   * whether it went out.
   */
  public static void submit(Order order, ixnorel.TagFilters.Value field, boolean transmit,
      feature.clientqueryengine.CQEServices.QueryType query, trader.order.TransmitListener listener)
  {
    if (field != null)
    {
      order.setAttribute(field.getFilter(), field.getText());
    }
    if (query != null && query != feature.clientqueryengine.CQEServices.QueryType.NONE)
    {
      order.setAttribute(feature.clientqueryengine.CQEServices.QueryType.class, query);
    }
    if (!transmit)
    {
      return;
    }
    getClient().orders().transmit(order, listener != null ? listener
        : (o, sent) -> LOG.info("Order {} {}", describe(o), sent ? "sent" : "not sent"));
  }
}
