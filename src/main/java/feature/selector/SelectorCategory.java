package feature.selector;

import java.util.Locale;

/**
 * The features, menus and columns a user can switch on or off. Each one is known to the
 * feature registry by its key and shown to the user with its label.
 */
public enum SelectorCategory implements SelectorKind {

   ADD_CONTRACT_TO_CHART,
   ADD_SUB_CHART,
   ADD_TO_CHART,
   ADJUST_COMBO_FACTOR,
   ALARM,
   ALIGN,
   ALTERNATE_LAYOUT,
   ASK_BID,
   ATTACHED_CONDITIONAL,
   ATTACHED_ORDERS_USED,
   ATTACHED_ORDER_FIELDS,
   AUCTION,
   AUCTION_SIZE,
   B,
   BASIC,
   BONDS,
   BOND_DETAILS,
   BORROW_SIZE,
   CANCEL,
   CHART,
   CHARTS,
   CHART_TEMPLATES,
   CLEAR_ROW,
   CLOSING,
   COLUMN_10,
   COLUMN_11,
   COLUMN_1101,
   COLUMN_12,
   COLUMN_13,
   COLUMN_3100,
   COLUMN_3110,
   COLUMN_3160,
   COLUMN_3240,
   COLUMN_3260,
   COLUMN_3265,
   COLUMN_3460,
   COLUMN_75,
   COLUMN_TYPE,
   COMMON,
   COMPANY_CALENDAR,
   COMPANY_EVENTS,
   COMPLEX,
   COMPLEX_ORDERS,
   CONTRACT_ACTION,
   CONTRACT_FUNDAMENTALS,
   CROSS,
   CURRENT_YIELD_MARK,
   CUSTOM_OPTIONS,
   CUSTOM_PRESETS,
   D,
   DATA_SOURCE,
   DEFAULT,
   DELETE,
   DESCRIPTION,
   DETAILS,
   DETAILS_HEADER,
   DIVIDENDS,
   DUAL,
   DUAL_FALLBACK,
   E,
   EDIT,
   EFP,
   ETF_ALTERNATIVES,
   EXTENDED,
   EXTENDED_LAYOUT,
   EXTENDED_MODE,
   F,
   FACILITATION,
   FA_ALLOCATION,
   FEATURE,
   FEATURE_SEARCH,
   FILE_PLACEHOLDER,
   FINANCIAL_ADVISORS,
   FORCED_LAYOUT,
   FORMAT,
   FREEZE,
   FULL_SELECTION,
   FUNDAMENTALS,
   FUNDAMENTALS_BASIC,
   FUNDAMENTALS_EXTENDED,
   FUNDS,
   FX,
   FX_TRADER,
   G,
   GENERAL,
   H,
   HEDGE_FINDER,
   HEDGING,
   HORIZON,
   IV_VIEWER,
   J,
   K,
   LAST_TRADE,
   LAYOUT_STATE,
   LEND_SIZE,
   LINKED,
   LOAD,
   M,
   MARGIN,
   MID_POINT,
   MOVE,
   MOVING_AVERAGE,
   MULTI,
   N,
   NEWS,
   NEW_CHART,
   NONE,
   NO_LEG_PRICE_CHANGE,
   O,
   OCA,
   OPTION_EXERCISE,
   ORDER,
   ORDER_CONDITIONS,
   ORDER_DEFAULTS,
   ORDER_TYPE,
   P,
   PAGE_FILTER,
   PEG_REFERENCE,
   PIN,
   PLOT_BUTTONS,
   PORTFOLIO,
   POSITIONS,
   POST_TO_ATS,
   PRESET_STRATEGIES,
   PREVIOUS_DAY,
   PRICE,
   PRICE_CONDITION_CONID,
   PRICE_IMPROVEMENT,
   Q,
   QUANTITY,
   QUANTITY_SORT,
   QUOTE_DETAILS,
   REFERENCE_BUCKET_LABEL,
   RELATIVE_VOLUME,
   RENAME,
   REQUIRED_PERMISSION,
   RESEARCH,
   RISK_NAVIGATOR,
   ROOT,
   ROUTING,
   RSI,
   S,
   SAVE,
   SCALE,
   SCANNER,
   SEARCH,
   SECOND_ORDER,
   SELECTION,
   SETTLEMENT,
   SHARED_VALUES,
   SHOW_SCALE_FIELDS,
   SLB,
   SPEED_OVER_PRICE,
   SP_INDEX_MEMBERS,
   STOCK_POSITION,
   T,
   TERM_STRUCTURE,
   THUMBNAIL_CHART,
   TICKER,
   TIF_AUC,
   TIF_DTC,
   TIF_GTD,
   TIF_IOC,
   TIF_OPG,
   TIME,
   TIME_AND_SALES,
   TIME_CONDITIONS,
   TIME_LIMIT,
   TOTAL,
   TYPE,
   U,
   V,
   VOLATILITY,
   VOL_SURFACE,
   WORK_ORDER,
   WRAP,
   YIELD,
   bO_2,
   bj,
   bk,
   bl,
   bs,
   bt,
   c,
   fx,
   w,
   x;

   /** The kinds a section shows when it names none of its own. */
   public static final SelectorKind[] DEFAULT_KINDS = { DEFAULT };

   /** No kinds at all. */
   public static final SelectorKind[] EMPTY = {};

   /** System property that turns on diagnostic tracing of selector filtering. */
   private static final String TRACE_PROPERTY = "selector.trace";

   private final String m_key;
   private final String m_label;

   SelectorCategory() {
      m_key = name().toLowerCase(Locale.ROOT);
      m_label = labelOf(name());
   }

   /** The name with underscores as spaces and each word capitalised, e.g. "Order Type". */
   private static String labelOf(String name) {
      StringBuilder sb = new StringBuilder();
      for (String word : name.split("_")) {
         if (word.isEmpty()) {
            continue;
         }
         if (sb.length() > 0) {
            sb.append(' ');
         }
         sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(Locale.ROOT));
      }
      return sb.toString();
   }

   @Override
   public String getId() {
      return name();
   }

   @Override
   public String getKey() {
      return m_key;
   }

   @Override
   public String getLabel() {
      return m_label;
   }

   /** The kind whose key or id is given, or NONE when there is none. */
   public static SelectorCategory forKey(String key) {
      for (SelectorCategory c : values()) {
         if (c.m_key.equals(key) || c.name().equals(key)) {
            return c;
         }
      }
      return NONE;
   }

   /**
    * The diagnostic trace flag of the selector filters: set only when the trace property is
    * given, in which case the filters stop after the first column they look at.
    */
   public static String getFlag() {
      return System.getProperty(TRACE_PROPERTY);
   }
}
