/*
 * Parses a comma separated dividends tick for one contract into dividend, trailing dividend, next
 * date and next amount, and formats them for cells, CSV and description tables. Double.MAX_VALUE
 * and a null date mark unknown values, and conid Integer.MAX_VALUE marks data never parsed. Yields
 * divide a dividend by a price per TopView kept in valuesByView. The first TickSubscriber added
 * subscribes a TickListener on the contract's record, and removing the last one unsubscribes. Each
 * price change notifies a copy of the subscriber set.
 */
package torlerel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.RecordListener;

import jutils.CalendarDate;
import jutils.StringUtils;
import jutils.TimeFormat;

import feature.company.fundamentals.ui.PriceFormat;
import feature.company.ratios.Ratio;
import feature.company.ratios.RatioGroup;
import feature.company.ratios.RatioKind;
import feature.description.DescriptionHeader;
import feature.description.DescriptionLayout;
import feature.description.DescriptionRow;
import feature.description.DescriptionTable;
import optionmodel.Expiry;
import trader.common.tag.Tags;

public class PageCache {

  /**
   * Shared instance with no data; isEmpty and isEmptyOrNull recognize it by identity.
   */
  public static final PageCache EMPTY = new PageCache();

  /**
   * DateFormat instances are not thread safe, so each thread gets its own. The yyyyMMdd pattern
   * both parses the tick date and writes it back in the CSV form.
   */
  private static final ThreadLocal<DateFormat> compactDateFormat = ThreadLocal.withInitial(PageCache::newCompactDateFormat);
  private static final ThreadLocal<DateFormat> usDateFormat = ThreadLocal.withInitial(() -> new TimeFormat("MM/dd/yyyy"));

  /**
   * Integer.MAX_VALUE marks that no conid was set; getId and isEmpty test for it.
   */
  private int conid = Integer.MAX_VALUE;
  /**
   * Double.MAX_VALUE marks an unknown amount; parse4 replaces it only with a value that
   * isValidAmount accepts.
   */
  private double dividend = Double.MAX_VALUE;
  private double dividendTtm = Double.MAX_VALUE;
  private double nextDividendAmount = Double.MAX_VALUE;
  private Date nextDate = null;
  private Expiry expiry;

  /**
   * Last price per view as stored by updateValue; a view with no entry reads as Double.MAX_VALUE.
   */
  private final Map<TopView, Double> valuesByView = new HashMap<>(1);

  /**
   * Subscribers that receive onUpdate. Every access synchronizes on the set itself.
   */
  private final Set<TickSubscriber> listeners = new HashSet<>();
  /**
   * One listener per view kind, created once with this cache, so subscribe and unsubscribe on the
   * record use the same objects.
   */
  private TickListener regularListener = new TickListener(this, false);
  private TickListener frozenListener = new TickListener(this, true);


  /** Whether company fundamentals can be asked for the contract: a real contract with ratios. */
  public static boolean supportsCompany(jclient.Contract2 contract) {
    return !jclient.Contract2.isNull(contract) && feature.company.ratios.RatioHelper.hasRatios(contract);
  }

  public int getConid() {
    return conid;
  }

  /** The id of the data: the contract's conid as text; empty while no data was read. */
  public String getId() {
    return conid == Integer.MAX_VALUE ? "" : String.valueOf(conid);
  }

  public double getDividend() {
    return dividend;
  }

  public double getDividendTtm() {
    return dividendTtm;
  }

  public double getNextDividendAmount() {
    return nextDividendAmount;
  }

  public Date getNextDate() {
    return nextDate;
  }

  /** The next dividend date; null while none is known. */
  public Date getDate() {
    return nextDate;
  }

  /** The next dividend date as a cell shows it; empty while none is known. */
  public String getDateText() {
    return formatNextDateLong();
  }

  /** The next dividend date as the value of a cell (for export and comparison); null while none is known. */
  public Date getDateValue() {
    // Returns a copy, so callers cannot change the stored date through it.
    return nextDate == null ? null : new Date(nextDate.getTime());
  }

  /** True for no data: null, the shared empty data, or data that was never read for a contract. */
  public static boolean isEmpty(PageCache data) {
    return data == null || data == EMPTY || data.conid == Integer.MAX_VALUE;
  }

  public Expiry getExpiry() {
    return expiry;
  }

  private static ClientContext getSettings() {
    return ClientContext.instance();
  }

  private PageCache() {}

  /**
   * Builds fresh data for a conid from a dividends tick. A tick that StringUtils.isNull rejects
   * gives data with the conid set and every field unknown. Each field parses in its own try, so a
   * bad field logs a warning and leaves only that field unknown.
   */
  public static PageCache parse4(int conid, String tickValue) {
    PageCache cache = new PageCache();
    cache.conid = conid;

    if (StringUtils.isNull(tickValue))
      return cache;

    // Comma separated: dividend TTM, dividend, next dividend date (yyyyMMdd), next dividend amount
    String[] parts = tickValue.split(",", -1);
    // Limit -1 keeps empty fields in place, so "1.2,0.3,,0.1" yields four parts: the empty third
    // leaves the date unknown, while the amount still reads 0.1. Fields past the end of a shorter
    // tick become null.
    String divTtmString = parts.length > 0 ? parts[0] : null;
    String divString = parts.length > 1 ? parts[1] : null;
    String nextDateString = parts.length > 2 ? parts[2] : null;
    String nextAmountString = parts.length > 3 ? parts[3] : null;

    try {
      if (!StringUtils.isEmpty(divTtmString)) {
        double d = Double.parseDouble(divTtmString);
        if (StringUtils.isValidAmount(d)) {
          cache.dividendTtm = d;
        }
      }
    } catch (Exception error) {
      StringUtils.warning("Invalid dividends gen tick (DIVTTM)=" + tickValue + " for conid:" + conid);
    }

    try {
      if (!StringUtils.isEmpty(divString)) {
        double d = Double.parseDouble(divString);
        if (StringUtils.isValidAmount(d)) {
          cache.dividend = d;
        }
      }
    } catch (Exception error) {
      StringUtils.warning("Invalid dividends gen tick (DIV)=" + tickValue + " for conid:" + conid);
    }

    try {
      if (!StringUtils.isEmpty(nextDateString)) {
        // nextDate is assigned before the Expiry is built, so a date that parses but that Expiry
        // rejects leaves nextDate set and expiry null.
        cache.nextDate = compactDateFormat.get().parse(nextDateString);
        cache.expiry = new Expiry(nextDateString);
      }
    } catch (Exception error) {
      StringUtils.warning("Invalid dividends gen tick (NEXTDATE)=" + tickValue + " for conid:" + conid);
    }

    try {
      if (!StringUtils.isEmpty(nextAmountString)) {
        double d = Double.parseDouble(nextAmountString);
        if (StringUtils.isValidAmount(d)) {
          cache.nextDividendAmount = d;
        }
      }
    } catch (Exception error) {
      StringUtils.warning("Invalid dividends gen tick (NEXTAMOUNT)=" + tickValue + " for conid:" + conid);
    }
    return cache;
  }

  public String formatDividend() {
    return PriceFormat.format(dividend);
  }

  public String formatDividendTtm() {
    return PriceFormat.format(dividendTtm);
  }

  public String formatNextDividendAmount() {
    return PriceFormat.format(nextDividendAmount);
  }

  /**
   * Empty text when no date is known, so a cell shows nothing.
   */
  public String formatNextDateLong() {
    if (nextDate == null)
      return "";
    return CalendarDate.formatDate(nextDate.getTime());
  }

  public String formatNextDateUs() {
    return nextDate != null ? usDateFormat.get().format(nextDate.getTime()) : "";
  }

  public String formatNextDateCompact() {
    return nextDate == null ? "" : compactDateFormat.get().format(nextDate);
  }

  /**
   * delta is StringUtils.compare of the argument against the next date in yyyyMMdd form. The
   * result is true when delta is zero or more, and also when no date is known.
   */
  public boolean isNextDateOnOrAfter(String dateString) {
    String formattedDate = formatNextDateCompact();
    if (StringUtils.isNotEmpty(formattedDate)) {
      int delta = StringUtils.compare(dateString, formattedDate);
      return delta >= 0;
    }
    return true;
  }

  /**
   * getValueForView gives Double.MAX_VALUE when no price is stored for the view, and safeDivide
   * then decides by StringUtils.isValid whether to divide.
   */
  public double dividendYield(TopView view) {
    double tickPrice = getValueForView(view);
    return safeDivide(dividend, tickPrice);
  }

  public String formatTrailingYield(TopView view) {
    return formatValue(trailingYield(view));
  }

  public double trailingYield(TopView view) {
    double tickPrice = getValueForView(view);
    return safeDivide(dividendTtm, tickPrice);
  }

  public double dividendYieldForPrice(Contract2 contract, KeepAlivePreference kap) {
    double price = getPrice(contract, kap);
    return safeDivide(dividend, price);
  }

  /**
   * Divides only when both operands pass StringUtils.isValid; otherwise it returns the unknown
   * marker Double.MAX_VALUE.
   */
  private static double safeDivide(double x, double y) {
    return StringUtils.isValid(x) ? (StringUtils.isValid(y) ? x / y : Double.MAX_VALUE) : Double.MAX_VALUE;
  }

  /** The dividend yield at the price of the view a row's market data key (contract key@view) names. */
  public double formatValue(String marketDataKey) {
    // Takes the text after the last '@' as the view name and matches it against each TopView's
    // toString. A null key, a key without '@', or a name that no view matches falls back to
    // REGULAR.
    int at = marketDataKey == null ? -1 : marketDataKey.lastIndexOf('@');
    for (TopView view : TopView.values()) {
      if (at >= 0 && view.toString().equals(marketDataKey.substring(at + 1))) {
        return dividendYield(view);
      }
    }
    return dividendYield(TopView.REGULAR);
  }

  /**
   * Unknown values, those failing StringUtils.isValid, show as empty text.
   */
  public static String formatValue(double x) {
    return !StringUtils.isValid(x) ? "" : StringUtils.formatNumber(x);
  }

  /** The dividend qualifier the data is for; empty when it is for every line of the contract. */
  private String qualifier = "";

  public void setQualifier(String qualifier) {
    this.qualifier = qualifier == null ? "" : qualifier;
  }

  /** Whether the data applies to the qualifier: data without a qualifier applies to all. */
  public boolean matches(String qualifier) {
    // The qualifier match ignores case, and a set qualifier never matches null.
    return this.qualifier.isEmpty() || this.qualifier.equalsIgnoreCase(qualifier);
  }

  public boolean hasNoData() {
    // True only when all four fields are unknown; any single known field counts as data.
    return !StringUtils.isValid(dividend) && !StringUtils.isValid(dividendTtm) && !StringUtils.isValid(nextDividendAmount) && (nextDate == null);
  }

  private static double getPrice(Contract2 contract, KeepAlivePreference kap) {
    // Always reads the REGULAR view's price from the record's state for kap. An unavailable
    // contract gives the unknown marker instead.
    return Contract2.isUnavailable(contract) ? Double.MAX_VALUE : contract.record().stateFor(kap).forView(TopView.REGULAR).price();
  }


  public DescriptionTable buildDescription(RatioGroup ratios, TopView view) {
    return fillDescription(new DescriptionTable(DescriptionLayout.standard()), ratios, view);
  }

  /**
   * Adds one row per ratio that formats to non-empty text, with a single header added just before
   * the first such row, so a group with nothing to show adds nothing. Only the DIVIDEND_TTM and
   * TRAILING_YIELD keys format to text here.
   */
  public DescriptionTable fillDescription(DescriptionTable description, RatioGroup ratiosForView, TopView view) {
    boolean hasData = false;
    for (int columnNumber = 0; columnNumber < ratiosForView.size(); columnNumber++) {
      Ratio ratio = ratiosForView.get(columnNumber);
      String formattedValue = formatRatioValue(ratio, view);
      if (StringUtils.isNotEmpty(formattedValue)) {
        if (!hasData) {
          // The header's note comes from formatNoDataTag, and the trailing 2 is passed to
          // DescriptionHeader as is.
          description.add(new DescriptionHeader(
              ratiosForView.header(),
              ratiosForView.header().caption(),
              formatNoDataTag(ratiosForView, view),
              2
            ));
          hasData = true;
        }
        DescriptionRow ir = ratio.kind() == RatioKind.NONE
            ? new DescriptionRow(ratio.label(), formattedValue)
            : new DescriptionRow(ratio.label(), formattedValue, ratio.kind());
        description.add(ir);

        // In the frozen view, rows for enabled ratios are marked frozen after they are added to
        // the table.
        if (view == TopView.FROZEN) {
          if (ratio.settings().isEnabled()) {
            ir.setFrozen(true);
          }
        }
      }
    }
    return description;
  }


  private String formatRatioValue(Ratio f, TopView view) {
    return formatRatio(f.key(), view);
  }


  /**
   * Keys other than DIVIDEND_TTM and TRAILING_YIELD give an empty string, which callers treat as
   * no row.
   */
  private String formatRatio(String ratioName, TopView view) {
    if (Ratio.DIVIDEND_TTM.key().equals(ratioName)) {
      return formatDividendTtm();
    } else if (Ratio.TRAILING_YIELD.key().equals(ratioName)) {
      return formatTrailingYield(view);
    }
    return "";
  }
  
  
  /**
   * Returns null when hasNoData is true, and otherwise the DIVIDEND_NOTE tag filled with the
   * provider's name. Neither argument is used.
   */
  private String formatNoDataTag(RatioGroup ratiosForView, TopView view) {
    String text = hasNoData() ? null : Tags.DIVIDEND_NOTE.format(new String[]{getSettings().getProvider().getName()});
    return text;
  }



  /**
   * Works like fillDescription but adds no header. It uses each ratio's short label as the row
   * text and its full label as the third row argument, and marks frozen rows before adding them.
   */
  public DescriptionTable buildDescriptions(Ratio[] ratios, TopView view) {
    DescriptionTable description = new DescriptionTable(DescriptionLayout.standard());
    for (Ratio ratio : ratios) {
      String formattedValue = formatRatioValue(ratio, view);
      if (StringUtils.isNotEmpty(formattedValue)) {
        DescriptionRow ir = new DescriptionRow(ratio.shortLabel(), formattedValue, ratio.label());
        if (view == TopView.FROZEN) {
          if (ratio.settings().isEnabled()) {
            ir.setFrozen(true);
          }
        }
        description.add(ir);
      }
    }
    return description;
  }
  
  
  /**
   * Unlike isEmpty, this does not check the conid, so a cache whose conid was never set still
   * counts as present.
   */
  public static boolean isEmptyOrNull(PageCache cache) {
    return (cache == null) || (cache == PageCache.EMPTY);
  }
  
  
  public static boolean supportsDividends(Contract2 contract) {
    // tickData is tested before details, so hasDividendData can safely call tickData().dividends()
    // once this passes.
    return !Contract2.isNull(contract) && (contract.tickData() != null) && contract.details().hasDividends() ;
  }
  
  
  public static boolean hasDividendData(Contract2 contract) {
    return supportsDividends(contract) && !isEmptyOrNull(contract.tickData().dividends()) ;
  }
  
  
  /** Names other callers use for the checks above. */
  public static boolean isMissing(PageCache cache) { return isEmptyOrNull(cache); }
  public static boolean isAvailable(Contract2 contract) { return hasDividendData(contract); }
  public static boolean contains(Contract2 contract) { return hasDividendData(contract); }
  public static boolean supportsTicks(Contract2 contract) { return supportsDividends(contract); }
  public static boolean canRequest(Contract2 contract) { return supportsDividends(contract); }
  public static boolean isCached(Contract2 contract) { return hasDividendData(contract); }


  public static boolean hasDividendDetails(Contract2 contract) {
    // True when dividend data exists and at least one of its four fields is known.
    return !hasDividendData(contract) ? false : !contract.tickData().dividends().hasNoData();
  }


  /**
   * Passes a null view, so a TRAILING_YIELD key makes getValueForView look up a null key in
   * valuesByView.
   */
  public void appendField(StringBuffer buffer, String fieldName) {
    buffer.append(fieldName);
    buffer.append("=");
    buffer.append(formatRatio(fieldName, null));
  }


  /**
   * Writes the fields in the same order parse4 reads them: TTM, dividend, compact date and next
   * amount. Amounts are written in their formatted form.
   */
  public String toCsvString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(StringUtils.notNull(formatDividendTtm()));
    buffer.append(",");
    buffer.append(StringUtils.notNull(formatDividend()));
    buffer.append(",");
    buffer.append(StringUtils.notNull(formatNextDateCompact()));
    buffer.append(",");
    buffer.append(StringUtils.notNull(formatNextDividendAmount()));
    return buffer.toString();
  }


  /**
   * Returns early when no subscriber is registered. Otherwise it subscribes the listener for the
   * view kind, then reads the current state once, so a price is stored and subscribers are
   * notified without waiting for a first update.
   */
  private void subscribe(Contract2 contract, boolean frozen, int ibTorleRel) {
    if (!hasListeners())
      return;
    TickListener listener = frozen ? frozenListener : regularListener;
    contract.record().subscribe(listener, ibTorleRel);
    updateValue(contract.record().stateOf((RecordListener) listener), frozen ? TopView.FROZEN : TopView.REGULAR);
  }


  /**
   * Unsubscribes both listeners, whatever the view kind, and only when no subscriber remains;
   * wasFrozen is not used.
   */
  private void unsubscribe(Contract2 contract, boolean wasFrozen) {
    if (!hasListeners()) {
      contract.record().unsubscribe(frozenListener);
      contract.record().unsubscribe(regularListener);
    }
  }


  private boolean isValidConid() {
    return StringUtils.isValidId(conid);
  }


  private boolean hasListeners() {
    synchronized (listeners) {
      return !listeners.isEmpty();
    }
  }


  /** Same as addListener. */
  public void subscribe(Contract2 contract, TickSubscriber listener) {
    addListener(contract, listener);
  }

  /** Same as removeListener. */
  public void unsubscribe(Contract2 contract, TickSubscriber listener) {
    removeListener(contract, listener);
  }


  /**
   * Takes frozen from the listener, or false for null, and passes 6 as ibTorleRel to the record
   * subscription.
   */
  public void addListener(Contract2 contract, TickSubscriber listener) {
    addListener(contract, listener, listener == null ? false : listener.isFrozen(), 6);
  }


  public void addListener(Contract2 contract, TickSubscriber listener, int ibTorleRel) {
    addListener(contract, listener, listener == null ? false : listener.isFrozen(), ibTorleRel);
  }


  public void addListener(Contract2 contract, TickSubscriber listener, boolean frozen) {
    addListener(contract, listener, frozen, 6);
  }


  /**
   * Does nothing for an invalid conid or a null listener. Only the first subscriber triggers the
   * record subscription, so a duplicate add, or a later subscriber of the other view kind, reuses
   * the subscription made with the first one's frozen flag.
   */
  public void addListener(Contract2 contract, TickSubscriber listener, boolean frozen, int ibTorleRel) {
    if (!isValidConid())
      return;
    if (listener == null)
      return;
    int precount;
    // The size is read inside the same lock as the add, so two concurrent first adds cannot both
    // see zero.
    synchronized (listeners) {
      precount = listeners.size();
      listeners.add(listener);
    }
    if (precount == 0) {
      subscribe(contract, frozen, ibTorleRel);
    }
  }


  public void removeListener(Contract2 contract, TickSubscriber listener) {
    removeListener(contract, listener, listener != null ? listener.isFrozen() : false);
  }


  /**
   * Unsubscribes only when this call removed the last subscriber. Removing an absent listener
   * leaves the count unchanged and does nothing.
   */
  public void removeListener(Contract2 contract, TickSubscriber listener, boolean frozen) {
    if (!isValidConid())
      return;
    if (listener == null)
      return;
    int precount;
    int aftercount;
    synchronized (listeners) {
      precount = listeners.size();
      listeners.remove(listener);
      aftercount = listeners.size();
    }
    if ((aftercount == 0) && (aftercount != precount)) {
      unsubscribe(contract, frozen);
    }
  }


  public void notifyListeners() {
    List<TickSubscriber> list = null;
    synchronized (listeners) {
      // Copies the set under the lock and calls onUpdate outside it. A callback can therefore add
      // or remove subscribers without changing the set being iterated.
      list = new ArrayList<>(listeners);
    }
    for (TickSubscriber listener : list) {
      listener.onUpdate(this);
    }
  }


  public double getValueForView(TopView view) {
    Double value = valuesByView.get(view);
    return value == null ? Double.MAX_VALUE : value;
  }


  /**
   * Notifies only when the view's price differs from the stored one. The first real price differs
   * from the Double.MAX_VALUE default, so it always notifies.
   */
  private void updateValue(InstrumentState is, TopView view) {
    double oldValue = getValueForView(view);
    double newValue = is.forView(view).price();
    if (oldValue == newValue)
      return;
    valuesByView.put(view, newValue);
    notifyListeners();
  }


  private static DateFormat newCompactDateFormat() {
    return new TimeFormat("yyyyMMdd");
  }


  /**
   * Lets other code in the package push an instrument state into a cache's stored price for a
   * view.
   */
  static void updateFrom(PageCache pageCache, InstrumentState is, TopView view) {
    pageCache.updateValue(is, view);
  }

}
