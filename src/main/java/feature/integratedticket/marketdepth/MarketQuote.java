/*
 * Mutable table row for one market-depth quote, holding price, sizes, venue, position indices and
 * a link used for pooling. Its format methods turn price and sizes into display text through the
 * instrument's price rule and formatters, and return null when the instrument is unset or a needed
 * value is missing. Most branches depend on whether secondaryOfferingsKey.controlKey() is
 * non-null, which switches between two formatting and ordering behaviours. QuotePool recycles rows
 * through reset and the next link, and reset clears every field except next, which the pool
 * manages.
 */
package feature.integratedticket.marketdepth;

import norrivio.attribs.holder.LimitPriceHolder;

import lannovio.BookEntry;
import lannovio.BookFormats;

import jclient.Contract2;
import jclient.TableRow;
import jclient.record.MarketBook;

import jcolumn.Column;
import jcolumn.Layout;

import talnozo.PriceRule;

import belvalio.IPriceFormatter;

import jtable.row.BaseRowTable;

import jutils.Quantity;
import jutils.StringUtils;

import trader.common.PriceCalculator;

public class MarketQuote extends jclient.OrderRow implements BookEntry {
  private String name;
  private int level;
  private double price;
  private Quantity displaySize;
  private Quantity size;
  private Quantity cumulativeSize;
  /**
   * Starts as Contract2.EMPTY rather than null; the format methods test it with Contract2.isUnset,
   * and reset puts EMPTY back.
   */
  private Contract2 instrument = Contract2.EMPTY;
  /**
   * QuotePool stamps this on every acquire from a rising counter, and QuoteComparator uses it to
   * break ties between rows that compare equal.
   */
  private long sequence;
  private boolean active;
  private int venueId;
  /**
   * compareWith orders rows at the same price from the same positive venue by this value.
   */
  private int rowIndex;
  private int depthIndex;
  private boolean delayed;
  /**
   * Link for QuotePool's free list of released rows.
   */
  private MarketQuote next;

  @Override
  public String getName() {
    return this.name;
  }

  public int getLevel() {
    return this.level;
  }

  public double getPrice() {
    return this.price;
  }

  public Quantity getSize() {
    return this.size;
  }

  public Quantity getDisplaySize() {
    return this.displaySize;
  }

  @Override
  public jclient.Instrument2 getInstrument() {
    return jclient.Instrument2.of(this.instrument);
  }

  public Quantity getCumulativeSize() {
    return this.cumulativeSize;
  }

  public long getSequence() {
    return this.sequence;
  }

  @Override
  public boolean isActive() {
    return this.active;
  }

  MarketQuote getNext() {
    return this.next;
  }

  public int getVenueId() {
    return this.venueId;
  }

  public int getRowIndex() {
    return this.rowIndex;
  }

  public int getDepthIndex() {
    return this.depthIndex;
  }

  public boolean isDelayed() {
    return this.delayed;
  }

  /** Whether the row stands for one of the user's own orders, as OwnOrderQuote rows do. */
  public boolean isOwnOrder() {
    return this instanceof OwnOrderQuote;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public void setSize(Quantity size) {
    this.size = size;
  }

  public void setDisplaySize(Quantity displaySize) {
    this.displaySize = displaySize;
  }

  public void setInstrument(Contract2 instrument) {
    this.instrument = instrument;
  }

  public void setCumulativeSize(Quantity cumulativeSize) {
    this.cumulativeSize = cumulativeSize;
  }

  public void setSequence(long sequence) {
    this.sequence = sequence;
  }

  void setNext(MarketQuote next) {
    this.next = next;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setVenueId(int venueId) {
    this.venueId = venueId;
  }

  public void setRowIndex(int rowIndex) {
    this.rowIndex = rowIndex;
  }

  public void setDepthIndex(int depthIndex) {
    this.depthIndex = depthIndex;
  }

  public void setDelayed(boolean delayed) {
    this.delayed = delayed;
  }

  /**
   * Creates an empty row that QuotePool fills afterwards through the setters.
   */
  public MarketQuote(BaseRowTable table) {
    super(table);
  }

  /**
   * OwnOrderQuote uses this to fill the row from an order's contract, name, price and remaining
   * size.
   */
  public MarketQuote(BaseRowTable table, Contract2 instrument, String name, double price, Quantity size) {
    super(table);
    this.name = name;
    this.instrument = instrument;
    this.price = price;
    this.size = size;
  }

  /**
   * Returns null only when controlKey() is non-null and the instrument is unset. Instruments with
   * a custom format go through formatCustom with no unit added; for the rest, the instrument's
   * price unit is appended to the price rule's text.
   */
  public String formatPrice() {
    boolean enabled = secondaryOfferingsKey.controlKey() != null;
    if (!enabled || !Contract2.isUnset(this.instrument)) {
      PriceRule priceManager = this.instrument.priceRule();
      if (this.instrument.usesCustomFormat()) {
        return priceManager.formatCustom(this.price, this.instrument, this.instrument.customFormat());
      } else {
        String priceStr = priceManager.formatPrice(this.price, this.instrument);
        return LimitPriceHolder.appendUnit(priceStr, this.instrument.priceUnit());
      }
    } else {
      return null;
    }
  }

  /**
   * Size and cumulative size both go through formatQuantity, so they share its null rules.
   */
  public String formatSize() {
    return this.formatQuantity(this.size);
  }

  public String formatCumulativeSize() {
    return this.formatQuantity(this.cumulativeSize);
  }

  /** Smallest size the quote's venue trades at; null when the venue gives none. */
  private Quantity minTradeSize;

  public Quantity getMinTradeSize() {
    return this.minTradeSize;
  }

  public void setMinTradeSize(Quantity minTradeSize) {
    this.minTradeSize = minTradeSize;
  }

  public String formatMinTradeSize() {
    return this.formatQuantity(this.minTradeSize);
  }

  /**
   * Formats the depth index as a size number through formatPriceAt.
   */
  public String formatDepthPrice() {
    return this.formatPriceAt(this.depthIndex);
  }

  /**
   * With a non-null control key, an unset instrument or a value that StringUtils.isSet rejects
   * gives null. Own-order rows then use the instrument's size formatter, and market rows use
   * PriceCalculator.formatSize.
   */
  public String formatPriceAt(int value) {
    boolean enabled = secondaryOfferingsKey.controlKey() != null;
    boolean check = Contract2.isUnset(this.instrument);
    if (enabled) {
      if (check) {
        return null;
      }
      check = StringUtils.isSet(value);
      if (!check) {
        return null;
      }
      check = this.isOwnOrder();
    }

    if (!check) {
      return PriceCalculator.formatSize(this.instrument, value);
    }
    return this.instrument.settings().sizeFormatter().format(value);
  }

  /**
   * An unset instrument or a null quantity gives null. With a non-null control key, market rows
   * use PriceCalculator.formatQuantity and own-order rows use the instrument's size formatter;
   * with a null key, every row uses the size formatter.
   */
  public String formatQuantity(Quantity quantity) {
    boolean enabled = secondaryOfferingsKey.controlKey() != null;
    if (!Contract2.isUnset(this.instrument) && quantity != null) {
      if (enabled && !this.isOwnOrder()) {
        return PriceCalculator.formatQuantity(this.instrument, quantity);
      }
      return this.instrument.settings().sizeFormatter().formatQuantity(quantity);
    }
    return null;
  }

  /**
   * Formats displaySize, not price, as a price-style value and appends the instrument's price
   * unit. With a non-null control key, it returns null for an unset instrument or a null
   * displaySize, takes the price rule from the market book only once the book is loaded, and
   * otherwise falls back to the instrument's own rule.
   */
  public String formatPriceDisplay() {
    boolean enabled = secondaryOfferingsKey.controlKey() != null;
    if (!enabled || !Contract2.isUnset(this.instrument)) {
      if (!enabled || this.displaySize != null) {
        IPriceFormatter priceFormatter = this.instrument.settings().priceFormatter();
        MarketBook book = this.instrument.marketBook();
        PriceRule priceRule = !enabled
          ? book.record().priceRule()
          : book.isLoaded() ? this.instrument.marketBook().record().priceRule() : null;
        if (enabled && priceRule == null) {
          priceRule = this.instrument.priceRule();
        }

        String priceStr = null;
        boolean priceInMoney = this.instrument.usesCustomFormat();
        // Custom-format instruments return here at once; for the rest, the formatter's
        // useRuleFormat setting chooses between formatting through the rule and the plain price
        // formatter.
        if (enabled) {
          if (priceInMoney) {
            priceStr = this.instrument.customFormat().format(this.displaySize.doubleValue(), priceRule);
            return LimitPriceHolder.appendUnit(priceStr, this.instrument.priceUnit());
          }
          priceInMoney = priceFormatter.useRuleFormat();
        }

        if (priceInMoney) {
          // A rule with a multiplier scales displaySize before DECIMAL formatting; for example, a
          // displaySize of 2 with a multiplier of 100 is formatted as 200.
          if (enabled && (priceRule == null || priceRule.usesMultiplier())) {
            priceStr = BookFormats.DECIMAL.format(this.displaySize.multiply(priceRule.multiplier()).doubleValue());
          } else {
            priceStr = priceRule.formatValue(this.displaySize.doubleValue(), false, 1);
          }
        } else {
          priceStr = priceFormatter.format(this.displaySize.doubleValue(), priceRule);
        }
        return LimitPriceHolder.appendUnit(priceStr, this.instrument.priceUnit());
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * With a null control key this is a plain ascending price comparison, and ascending is ignored.
   * Otherwise price sets the sign in the requested direction, then equal prices on the same
   * positive venue fall back to the rowIndex difference, and then to name, with null names treated
   * as empty. Example: ascending false with prices 10 and 12 gives 1, so the higher price sorts
   * first.
   */
  public int compareWith(MarketQuote other, boolean ascending) {
    int compareResult = 0;
    boolean enabled = secondaryOfferingsKey.controlKey() != null;
    if (!enabled) {
      return this.price < other.price ? -1 : this.price == other.price ? 0 : 1;
    }

    if (this.price < other.price) {
      compareResult = ascending ? -1 : 1;
    } else if (this.price > other.price) {
      compareResult = ascending ? 1 : -1;
    }

    // A venueId of 0 or below skips the rowIndex step, so such rows go straight to the name
    // comparison.
    if (0 == compareResult && this.venueId > 0 && this.venueId == other.getVenueId()) {
      compareResult = this.rowIndex - other.rowIndex;
    }

    // own orders are never ordered by name
    if (0 == compareResult && !(this instanceof OwnOrderQuote) && !(other instanceof OwnOrderQuote)) {
      compareResult = StringUtils.nullToEmpty(this.name).compareTo(StringUtils.nullToEmpty(other.getName()));
    }

    return compareResult;
  }

  @Override
  public int rowType() {
    // Fixed row-type code returned for every quote row.
    return 9;
  }

  @Override
  public Column getColumn(Layout layout, int level) {
    // Looks up the column by the level argument, not by this row's level field.
    return layout.getColumn(level);
  }

  @Override
  public boolean isEditable() {
    return false;
  }

  @Override
  public void activate() {
  }

  @Override
  public void deactivate() {
  }

  /**
   * Copies only the instrument, price, size and cumulative size; name, venue, indices, sequence,
   * display size and flags keep their current values.
   */
  public void copyFrom(MarketQuote other) {
    this.instrument = other.instrument;
    this.price = other.getPrice();
    this.size = other.getSize();
    this.cumulativeSize = other.getCumulativeSize();
  }

  /**
   * Returns every field except next to its empty value so that a pooled row carries no old data;
   * QuotePool.release calls this before it pushes the row onto the free list.
   */
  public void reset() {
    this.instrument = Contract2.EMPTY;
    boolean enabled = secondaryOfferingsKey.controlKey() != null;
    this.venueId = 0;
    this.rowIndex = 0;
    this.name = null;
    this.delayed = false;
    this.level = 0;
    this.price = 0.0D;
    this.displaySize = null;
    this.size = null;
    this.cumulativeSize = null;
    this.minTradeSize = null;
    this.sequence = 0L;
    this.active = false;
    this.depthIndex = 0;
    if (StringUtils.isTraceEnabled()) {
      secondaryOfferingsKey.trace("rpAIhb");
    }
  }

  @Override
  public String toString() {
    // With a non-null control key, the row index follows " index=", and " DD" is added for delayed
    // rows.
    boolean enabled = secondaryOfferingsKey.controlKey() != null;
    StringBuilder sb = new StringBuilder();
    sb.append("Quote: price=").append(this.price);
    sb.append(" size=").append(this.size);
    sb.append(" name=").append(this.name);
    String suffix = " index=";
    if (enabled) {
      sb.append(suffix).append(this.rowIndex);
      suffix = this.delayed ? " DD" : "";
    }
    sb.append(suffix);
    return sb.toString();
  }
}
