/*
 * Defines the generic tick types the client can ask for by name, each one a shared constant that
 * records itself in a name index when it is built. The server's numeric id for each type is kept
 * in a separate name-to-id map that the session's catalog fills through setTickId and setTickIds.
 * Every id lookup reads that map again, so ids that arrive after the class has loaded take effect
 * at once. A type counts as available and supported only once it has an id of 0 or more. Its scope
 * decides whether a column may use it for a given security type. The class also holds which
 * analyst data source is currently in use.
 */
package torlerel;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jfix.ColumnFilter;

/**
 * The generic tick types the client asks for by name. The server's tick id of each type is taken
 * from the catalog the session receives (setTickId, setTickIds); a type whose id is not known yet
 * is not available and is not requested.
 */
public class TorleRelType extends Sentinel implements TorleRelField, TickFilter, TorleRelValue
{
   /** The contracts a type applies to. */
   public enum Scope
   {
      /**
       * Passes isEnabledFor for every security type, including a null one.
       */
      ANY,
      /**
       * Passes isEnabledFor only for options and future options.
       */
      OPTIONS
   }

   /**
    * Must be declared before the constants below, because each constructor puts its type into this
    * map while the static constants are being built. If it were declared after them it would still
    * be null then, and class loading would fail. A second type built with a name already in the
    * map replaces the earlier entry.
    */
   private static final Map<String, TorleRelType> BY_NAME = new ConcurrentHashMap<>();
   /**
    * Keyed by name rather than by type instance, so the catalog can name an id whether or not a
    * matching type exists. Ids stay here after they are set, since setTickId only ever adds or
    * overwrites entries.
    */
   private static final Map<String, Integer> TICK_IDS = new ConcurrentHashMap<>();

   /**
    * Each constant's name string matches its field name, so forName("AT") returns this field.
    */
   public static final TorleRelType AFTER_HOURS = new TorleRelType("AFTER_HOURS", Scope.ANY);
   public static final TorleRelType AT = new TorleRelType("AT", Scope.ANY);
   public static final TorleRelType AUCTION = new TorleRelType("AUCTION", Scope.ANY);
   public static final TorleRelType AUCTION_DATA = new TorleRelType("AUCTION_DATA", Scope.ANY);
   public static final TorleRelType AUCTION_IMBALANCE = new TorleRelType("AUCTION_IMBALANCE", Scope.ANY);
   public static final TorleRelType AVERAGE_CLOSING_VOLUME = new TorleRelType("AVERAGE_CLOSING_VOLUME", Scope.ANY);
   public static final TorleRelType AVERAGE_OPENING_VOLUME = new TorleRelType("AVERAGE_OPENING_VOLUME", Scope.ANY);
   public static final TorleRelType AVERAGE_OPTION_VOLUME = new TorleRelType("AVERAGE_OPTION_VOLUME", Scope.ANY);
   public static final TorleRelType AVERAGE_VOLUME = new TorleRelType("AVERAGE_VOLUME", Scope.ANY);
   public static final TorleRelType AVG_VOL_1_MIN = new TorleRelType("AVG_VOL_1_MIN", Scope.ANY);
   /**
    * OPTIONS scope: isEnabledFor rejects this type for any security type that is not an option or
    * future option.
    */
   public static final TorleRelType BID_ASK_OPTION_COMPUTATION = new TorleRelType("BID_ASK_OPTION_COMPUTATION", Scope.OPTIONS);
   public static final TorleRelType BID_OPTION_COMPUTATION = new TorleRelType("BID_OPTION_COMPUTATION", Scope.OPTIONS);
   public static final TorleRelType CLOSE = new TorleRelType("CLOSE", Scope.ANY);
   public static final TorleRelType CLOSE_DAYS_AGO = new TorleRelType("CLOSE_DAYS_AGO", Scope.ANY);
   public static final TorleRelType CLOSE_PRICE = new TorleRelType("CLOSE_PRICE", Scope.ANY);
   public static final TorleRelType CLOSE_TO_DATE = new TorleRelType("CLOSE_TO_DATE", Scope.ANY);
   public static final TorleRelType COMPANY_EVENTS = new TorleRelType("COMPANY_EVENTS", Scope.ANY);
   public static final TorleRelType DIVIDENDS = new TorleRelType("DIVIDENDS", Scope.ANY);
   public static final TorleRelType EVENTS = new TorleRelType("EVENTS", Scope.ANY);
   public static final TorleRelType FUNDAMENTAL_RATIOS = new TorleRelType("FUNDAMENTAL_RATIOS", Scope.ANY);
   public static final TorleRelType HIGH = new TorleRelType("HIGH", Scope.ANY);
   public static final TorleRelType HIGH_LOW_HISTORY = new TorleRelType("HIGH_LOW_HISTORY", Scope.ANY);
   public static final TorleRelType HIGH_LOW_RANGE = new TorleRelType("HIGH_LOW_RANGE", Scope.ANY);
   public static final TorleRelType HISTORICAL_VOLATILITY = new TorleRelType("HISTORICAL_VOLATILITY", Scope.ANY);
   public static final TorleRelType HISTORICAL_VOLATILITY_CLOSE = new TorleRelType("HISTORICAL_VOLATILITY_CLOSE", Scope.ANY);
   public static final TorleRelType HIST_VOL_1 = new TorleRelType("HIST_VOL_1", Scope.ANY);
   public static final TorleRelType HIST_VOL_2 = new TorleRelType("HIST_VOL_2", Scope.ANY);
   public static final TorleRelType HIST_VOL_3 = new TorleRelType("HIST_VOL_3", Scope.ANY);
   public static final TorleRelType HIST_VOL_4 = new TorleRelType("HIST_VOL_4", Scope.ANY);
   public static final TorleRelType HIST_VOL_5 = new TorleRelType("HIST_VOL_5", Scope.ANY);
   public static final TorleRelType HIST_VOL_6 = new TorleRelType("HIST_VOL_6", Scope.ANY);
   public static final TorleRelType HIST_VOL_7 = new TorleRelType("HIST_VOL_7", Scope.ANY);
   public static final TorleRelType HV_RANK52 = new TorleRelType("HV_RANK52", Scope.ANY);
   public static final TorleRelType IMPACT = new TorleRelType("IMPACT", Scope.ANY);
   public static final TorleRelType IMPLIED_VOLATILITY = new TorleRelType("IMPLIED_VOLATILITY", Scope.ANY);
   public static final TorleRelType IMPLIED_VOLATILITY_CLOSE = new TorleRelType("IMPLIED_VOLATILITY_CLOSE", Scope.ANY);
   public static final TorleRelType INSIDER_INST = new TorleRelType("INSIDER_INST", Scope.ANY);
   public static final TorleRelType IN_THE_MONEY = new TorleRelType("IN_THE_MONEY", Scope.OPTIONS);
   public static final TorleRelType IV_RANK52 = new TorleRelType("IV_RANK52", Scope.ANY);
   public static final TorleRelType LAST_OPTION_COMPUTATION = new TorleRelType("LAST_OPTION_COMPUTATION", Scope.OPTIONS);
   public static final TorleRelType LAST_RTH_TRADE = new TorleRelType("LAST_RTH_TRADE", Scope.ANY);
   public static final TorleRelType LOW = new TorleRelType("LOW", Scope.ANY);
   public static final TorleRelType MARGIN = new TorleRelType("MARGIN", Scope.ANY);
   public static final TorleRelType MARKETEDGE_RATING = new TorleRelType("MARKETEDGE_RATING", Scope.ANY);
   public static final TorleRelType MARKETGRADER_RATING = new TorleRelType("MARKETGRADER_RATING", Scope.ANY);
   public static final TorleRelType MARKET_DATA = new TorleRelType("MARKET_DATA", Scope.ANY);
   public static final TorleRelType MARK_PRICE = new TorleRelType("MARK_PRICE", Scope.ANY);
   public static final TorleRelType MODEL_OPTION_COMPUTATION = new TorleRelType("MODEL_OPTION_COMPUTATION", Scope.OPTIONS);
   public static final TorleRelType MORNINGSTAR_RATING = new TorleRelType("MORNINGSTAR_RATING", Scope.ANY);
   public static final TorleRelType MUTUAL_FUND = new TorleRelType("MUTUAL_FUND", Scope.ANY);
   public static final TorleRelType NEWS = new TorleRelType("NEWS", Scope.ANY);
   public static final TorleRelType NEW_CONSTRUCTS_RATING = new TorleRelType("NEW_CONSTRUCTS_RATING", Scope.ANY);
   public static final TorleRelType OPEN_INTEREST = new TorleRelType("OPEN_INTEREST", Scope.ANY);
   public static final TorleRelType OPTION_EXERCISE_TICK = new TorleRelType("OPTION_EXERCISE_TICK", Scope.OPTIONS);
   public static final TorleRelType OPTION_HISTORICAL_VOLATILITY = new TorleRelType("OPTION_HISTORICAL_VOLATILITY", Scope.ANY);
   public static final TorleRelType OPTION_IMPLIED_VOLATILITY = new TorleRelType("OPTION_IMPLIED_VOLATILITY", Scope.ANY);
   public static final TorleRelType ORDER_TICKS = new TorleRelType("ORDER_TICKS", Scope.ANY);
   public static final TorleRelType PL_PRICE = new TorleRelType("PL_PRICE", Scope.ANY);
   public static final TorleRelType PL_YIELD = new TorleRelType("PL_YIELD", Scope.ANY);
   public static final TorleRelType PRICE = new TorleRelType("PRICE", Scope.ANY);
   public static final TorleRelType PRICE_RANGE = new TorleRelType("PRICE_RANGE", Scope.ANY);
   public static final TorleRelType PRICE_TICKS = new TorleRelType("PRICE_TICKS", Scope.ANY);
   public static final TorleRelType PRIMARY_TICK = new TorleRelType("PRIMARY_TICK", Scope.ANY);
   public static final TorleRelType PUT_CALL_VOLUME = new TorleRelType("PUT_CALL_VOLUME", Scope.ANY);
   public static final TorleRelType QUOTES = new TorleRelType("QUOTES", Scope.ANY);
   public static final TorleRelType RECORD_DETAIL = new TorleRelType("RECORD_DETAIL", Scope.ANY);
   public static final TorleRelType RECORD_EXTRA = new TorleRelType("RECORD_EXTRA", Scope.ANY);
   public static final TorleRelType RECORD_STATUS = new TorleRelType("RECORD_STATUS", Scope.ANY);
   public static final TorleRelType RECORD_UPDATE = new TorleRelType("RECORD_UPDATE", Scope.ANY);
   public static final TorleRelType RESOLVE_TICK = new TorleRelType("RESOLVE_TICK", Scope.ANY);
   public static final TorleRelType REUTERS = new TorleRelType("REUTERS", Scope.ANY);
   public static final TorleRelType SADIF_RATING = new TorleRelType("SADIF_RATING", Scope.ANY);
   public static final TorleRelType SECONDARY_TICK = new TorleRelType("SECONDARY_TICK", Scope.ANY);
   public static final TorleRelType SHORTABLE_PRIMARY = new TorleRelType("SHORTABLE_PRIMARY", Scope.ANY);
   public static final TorleRelType SHORTABLE_SECONDARY = new TorleRelType("SHORTABLE_SECONDARY", Scope.ANY);
   public static final TorleRelType SHORTABLE_SHARES = new TorleRelType("SHORTABLE_SHARES", Scope.ANY);
   public static final TorleRelType SHORT_SALE = new TorleRelType("SHORT_SALE", Scope.ANY);
   public static final TorleRelType SHORT_TERM_VOLUME = new TorleRelType("SHORT_TERM_VOLUME", Scope.ANY);
   public static final TorleRelType SLB_RATE = new TorleRelType("SLB_RATE", Scope.ANY);
   public static final TorleRelType SOCIAL_MARKET_ANALYTICS = new TorleRelType("SOCIAL_MARKET_ANALYTICS", Scope.ANY);
   public static final TorleRelType SOCIAL_SENTIMENT = new TorleRelType("SOCIAL_SENTIMENT", Scope.ANY);
   public static final TorleRelType STREET_INSIDER = new TorleRelType("STREET_INSIDER", Scope.ANY);
   public static final TorleRelType THESTREET_RATING = new TorleRelType("THESTREET_RATING", Scope.ANY);
   public static final TorleRelType TICK_DATA = new TorleRelType("TICK_DATA", Scope.ANY);
   public static final TorleRelType TODAYS_PRICE = new TorleRelType("TODAYS_PRICE", Scope.ANY);
   public static final TorleRelType TOTAL_SIZE = new TorleRelType("TOTAL_SIZE", Scope.ANY);
   public static final TorleRelType TRADES = new TorleRelType("TRADES", Scope.ANY);
   public static final TorleRelType TRADE_COUNT = new TorleRelType("TRADE_COUNT", Scope.ANY);
   public static final TorleRelType TRADE_RATE = new TorleRelType("TRADE_RATE", Scope.ANY);
   /** The ticks of the underlying's option data: its option implied volatility and open interest. */
   public static final TorleRelType[] UNDERLYING_OPTION_TYPES = { OPTION_IMPLIED_VOLATILITY, OPEN_INTEREST };
   /**
    * Built after the UNDERLYING_OPTION_TYPES array above. That array refers only to constants
    * declared before it, so its elements are already set when it is built.
    */
   public static final TorleRelType UTILIZATION = new TorleRelType("UTILIZATION", Scope.ANY);
   public static final TorleRelType VALIDEA_RATING = new TorleRelType("VALIDEA_RATING", Scope.ANY);
   public static final TorleRelType VALUE = new TorleRelType("VALUE", Scope.ANY);
   public static final TorleRelType VALUENGINE_RATING = new TorleRelType("VALUENGINE_RATING", Scope.ANY);
   public static final TorleRelType VOLATILITY = new TorleRelType("VOLATILITY", Scope.ANY);
   public static final TorleRelType VOLUME = new TorleRelType("VOLUME", Scope.ANY);
   public static final TorleRelType VOLUME_RATE = new TorleRelType("VOLUME_RATE", Scope.ANY);
   public static final TorleRelType VWAP = new TorleRelType("VWAP", Scope.ANY);
   public static final TorleRelType WARRANT_IMPLIED_RATE = new TorleRelType("WARRANT_IMPLIED_RATE", Scope.OPTIONS);

   /** The registry snapshots are published through; it hands each to the contract's own registry. */
   public static final TorleRelRegistry registry = new TorleRelRegistry(null);

   /** The source of analyst data in use. */
   private static volatile TorleRelType current = REUTERS;

   /**
    * Fixed at construction. isEnabledFor reads it to restrict OPTIONS types.
    */
   private final Scope scope;

   /**
    * Protected, so a subclass can add more types. Each of them is also registered by name and gets
    * its id from the same catalog.
    */
   protected TorleRelType(String name, Scope scope)
   {
      // The superclass is given -1. getTickId below is overridden so that the type's id always
      // comes from the catalog map instead.
      super(-1, name);
      this.scope = scope;
      // Registration happens before any subclass constructor body runs.
      BY_NAME.put(name, this);
   }

   /** The server's id of the type; -1 until the catalog names it. */
   @Override
   public int getTickId()
   {
      // Looks the id up again on every call instead of caching it. An id the catalog sets later is
      // therefore seen by the next call, and a name the catalog never gave yields -1.
      return tickIdOf(getName());
   }

   @Override
   public boolean isAvailable()
   {
      // Both checks must pass. For example, a type whose name the catalog has not given gets -1
      // here and is unavailable whatever the superclass says.
      return super.isAvailable() && getTickId() >= 0;
   }

   /** Supported when the type is available and the catalog knows its tick. */
   @Override
   public boolean isSupported()
   {
      // Replaces the interface default, which checks only that the id is 0 or more. Here the
      // superclass's availability is required as well.
      return isAvailable();
   }

   @Override
   public boolean isEnabledFor(ColumnFilter securityType)
   {
      // A null security type fails only for OPTIONS types. Types with ANY scope fall through and
      // return true.
      if (scope == Scope.OPTIONS)
      {
         return securityType != null && (securityType.isOption() || securityType.isFutureOption());
      }
      return true;
   }

   public Scope getScope()
   {
      return scope;
   }

   // ---- the catalog

   /** Takes the server's id of the named type. */
   public static void setTickId(String name, int tickId)
   {
      // Null names and negative ids are ignored, so sending -1 cannot take an id away once it is
      // set. Names no type carries are still stored: tickIdOf then finds them, while forName
      // returns null.
      if (name != null && tickId >= 0)
      {
         TICK_IDS.put(name, tickId);
      }
   }

   /** Takes a catalog of names and ids. */
   public static void setTickIds(Map<String, Integer> ids)
   {
      // Each entry passes through setTickId and its filters. A null map throws. A null id value
      // also throws, when it is unboxed to the int parameter.
      ids.forEach(TorleRelType::setTickId);
   }

   /** The id the catalog gives the name; -1 when it gives none. */
   public static int tickIdOf(String name)
   {
      // A null name returns -1 without touching the map, because ConcurrentHashMap rejects null
      // keys.
      Integer id = name == null ? null : TICK_IDS.get(name);
      // Unboxes the id when one is found. Otherwise -1 is the "not known" value, the same one
      // getTickId reports.
      return id != null ? id : -1;
   }

   /** The type of the name, or null. */
   public static TorleRelType forName(String name)
   {
      // A null name returns null without a lookup, because ConcurrentHashMap rejects null keys.
      return name == null ? null : BY_NAME.get(name);
   }

   /** The type the catalog gave the id, or null. */
   public static TorleRelType forTickId(int tickId)
   {
      // A linear scan over every registered type, with one map lookup each. If two names share an
      // id, which type comes back depends on the map's iteration order. An argument of -1 matches
      // any type the catalog has not named.
      for (TorleRelType t : BY_NAME.values())
      {
         if (t.getTickId() == tickId)
         {
            return t;
         }
      }
      return null;
   }

   public static Collection<TorleRelType> all()
   {
      // A read-only live view, not a copy: types registered later appear in it, and callers cannot
      // add or remove types through it.
      return Collections.unmodifiableCollection(BY_NAME.values());
   }

   // ---- analyst data source

   /** The analyst data source in use. */
   public static TorleRelType getCurrent()
   {
      // Starts as REUTERS until setCurrent is called with something else.
      return current;
   }

   public static void setCurrent(TorleRelType source)
   {
      // A null source is ignored and the previous one stays in use. The field is volatile, so
      // other threads see the change on their next read.
      if (source != null)
      {
         current = source;
      }
   }

   /** The type a record's own data arrives as. */
   public static TorleRelType defaultType()
   {
      // Always MARKET_DATA, whatever source getCurrent names.
      return MARKET_DATA;
   }
}
