package jcolumn;

import feature.blotter.tickets.BlotterTicketsLayout;
import feature.combo.calctop.CalculatedPrice;
import feature.combo.position.ComboPositionAggregationProvider;
import feature.combo.position.ComboPositionAggregation;
import feature.combo.position.ComboPositionSummary;
import feature.tradeatsettlement.TradeAtSettlementChecker;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import jalrotor.ConvertibleColumn;
import jalrotor.CurrencyConverter;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Instrument;
import jclient.InstrumentState;
import jclient.LabelledRow;
import jclient.OrderRow;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketBook;
import jclient.record.MarketDataUnit;
import jclient.record.PositionRecord;

import jcolumn.sort.RowCompareFunction;
import jcolumn.RowComparator;
import jcolumn.sort.SortContext;
import jcolumn.sort.SortDirection;
import jcolumn.sort.SortSupport;

import jfix.FixInstrument;
import jfix.SecurityType;

import talnozo.MarketRules;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;

import jutils.ColorPalette;
import jutils.Quantity;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.option.data.OptionDataRow;

/**
 * Base class for all position numeric columns
 */
public abstract class AbstractPositionColumn extends TickerColumn implements RowCompareFunction {

   @Override
   public ApplicationMode requiredMode() {
      return ApplicationMode.TRADING;
   }

   /**
    * Position cells never raise a delayed-data notification.
    */
   @Override
   public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object value) {
      return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
   }

   protected static ComboPositionSummary getComboSummary() {
      return getContext().getComboManager().getPositionSummary();
   }

   public AbstractPositionColumn(int id, int preferredWidth) {
      super(id, preferredWidth, ColumnType.POSITION);
   }

   public AbstractPositionColumn(int id, int preferredWidth, ColumnCategory onCategoryChange) {
      super(id, preferredWidth, onCategoryChange);
   }

   /** How the row sums its combo positions; NONE for no row in release mode. */
   public static ComboPositionAggregation getAggregation(ComboPositionAggregationProvider row) {
      return toAggregation(row);
   }

   public static ComboPositionAggregation toAggregation(ComboPositionAggregationProvider aggregation) {
      // In release mode a null position maps to NONE.
      return Column.isReleaseMode() && aggregation == null ?
             ComboPositionAggregation.NONE : aggregation.getAggregation();
   }

   /**
    * Display this value in the cell
    */
   @Override
   public void renderCell(OrderRow orderRow, boolean isSelected, Component component) {
      boolean releaseMode = Column.isReleaseMode();
      super.renderCell(orderRow, isSelected, component);

      boolean isCap = isAggregated();

      // Outside release mode the value is always computed. In release mode it is computed only for
      // non-aggregated columns, and only when the display preferences allow position values.
      boolean isNumerical = !releaseMode ||
                            !isCap && getContext().getSettings().getDisplayPreferences().showPositionValues();

      double value;
      boolean isUndefined;
      if (isNumerical) {
         value = computeValueFor(orderRow);
         // a value of Integer.MAX_VALUE counts as undefined as well
         isUndefined = StringUtils.isUndefined(value) || releaseMode && value == 2.147483647E09;
      } else {
         // Double.MAX_VALUE is the "no value" marker used throughout this class. Marking it
         // undefined keeps it out of the sign colouring below.
         value = Double.MAX_VALUE;
         isUndefined = true;
      }

      // A coloured foreground is applied only to a defined value, and only when the layout asks
      // for coloured values.
      boolean isFound = !isUndefined && (!releaseMode || getLayout() != null) && getLayout().useColoredValues();

      // Outside release mode only undefined cells are restyled. Background and sign colouring are
      // skipped entirely.
      if (!releaseMode) {
         if (isUndefined) {
            component.setForeground(UIManager.getColor("BASE.up.foreground"));
         }
         return;
      }

      // An undefined cell gets the column background, or black for an option row whose market
      // depth is stale. Ticket rows keep their own background.
      if (isUndefined) {
         Color defaultBackground = getBackground();
         if (orderRow instanceof OptionDataRow) {
            OptionDataRow optionRow = (OptionDataRow) orderRow;
            if (optionRow.getMarketDepth() != null && optionRow.getMarketDepth().isStale()) {
               defaultBackground = Color.BLACK;
            }
         }
         if (!BlotterTicketsLayout.isTicketRow(orderRow.getRowType())) {
            setBackgroundColor(component, defaultBackground);
         }
         return;
      }

      // Zero gets neither palette, so it is drawn with the styling set by the superclass.
      if (value < 0.0) {
         ColorPalette.applyNegativeColors(component);
         if (isFound) {
            component.setForeground(UIManager.getColor("BASE.down.foreground"));
         }
         return;
      }
      if (value > 0.0) {
         ColorPalette.applyPositiveColors(component);
         if (isFound) {
            component.setForeground(UIManager.getColor("BASE.up.foreground"));
         }
      }
   }

   /**
    * Compute the value to be displayed in the cell
    */
   protected double computeValueFor(OrderRow orderRow) {
      return computeValueFor((jclient.TableRow) orderRow);
   }

   /** The cell value of any row, as computeValue gives it. */
   protected double computeValueFor(jclient.TableRow row) {
      return computeValue(row, false);
   }

   /**
    * Returns the position value for the row.
    *
    * @param orderRow instrument row to return the value for
    */
   protected double getAmount(OrderRow orderRow) {
      return getRange(orderRow).getValue();
   }

   protected PositionValue getRange(OrderRow orderRow) {
      // Outside debug mode only special records get a real range. Every other row gets
      // PositionValue.EMPTY.
      return !Column.isDebugMode() && !isSpecialRecord(orderRow) ?
             PositionValue.EMPTY :
             rangeOf(orderRow.getPositionContract(), orderRow.getContract(),
                     getKeepAlivePreference((Object) orderRow), false);
   }

   /**
    * The value of the position the selected account holds in the contract, at its price and
    * before the multiplier: price times size. EMPTY without a price or a known size.
    */
   public static PositionValue calculatePosition(Contract2 contract, Contract2 instrument,
                                                 KeepAlivePreference keepAlivePreference,
                                                 boolean useMarketPrice) {
      PositionValue price = rangeOf(contract, instrument, keepAlivePreference, useMarketPrice);
      if (price == PositionValue.EMPTY || price.getValue() == Double.MAX_VALUE) {
         return PositionValue.EMPTY;
      }
      ClientContext context = ClientContext.getInstance();
      jalrotor.def.AccountSpec account = context.getSelectedAccount();
      Quantity size = account == null ? null : context.getTradingSummaries().getSummary(account).getQuantity(contract.getConid());
      if (!Quantity.isValid(size)) {
         return PositionValue.EMPTY;
      }
      return new PositionValue(price.getValue() * size.doubleValue(), (long) size.doubleValue());
   }

   /**
    * Uses the price and size from the first contract's book. If that book has no price
    * (Double.MAX_VALUE), it falls back to the close price of the second contract, but only when
    * that contract is a REFERENCE security. The fallback always has size 0. A missing book, an
    * invalid contract or a missing state yields EMPTY.
    */
   public static PositionValue rangeOf(Contract2 contract, Contract2 contract2,
                                       KeepAlivePreference keepAlivePreference,
                                       boolean useMarketPrice) {
      boolean debugMode = Column.isDebugMode();
      if (!debugMode && Contract2.isInvalid(contract)) {
         return PositionValue.EMPTY;
      }
      MarketBook marketBook = contract.getMarketBook();
      if (!debugMode) {
         if (marketBook == null) {
            return PositionValue.EMPTY;
         }
         marketBook = contract.getMarketBook();
      }
      double price = marketPriceOf(marketBook, keepAlivePreference, useMarketPrice);
      if (price != Double.MAX_VALUE) {
         if (debugMode) {
            return PositionValue.EMPTY;
         }
         long size = marketSizeOf(contract.getMarketBook(), keepAlivePreference, useMarketPrice);
         return new PositionValue(price, size);
      }
      // no price for the first contract: fall back to the close price of the second one
      if (!debugMode) {
         if (Contract2.isInvalid(contract2)) {
            return PositionValue.EMPTY;
         }
         if (contract2.securityType() != SecurityType.REFERENCE) {
            return PositionValue.EMPTY;
         }
      }
      MarketBook referenceBook = contract2.getMarketBook();
      if (!debugMode) {
         if (referenceBook == null) {
            return PositionValue.EMPTY;
         }
         referenceBook = contract2.getMarketBook();
      }
      InstrumentState instrumentState = referenceBook.getState(keepAlivePreference);
      if (!debugMode && instrumentState == null) {
         return PositionValue.EMPTY;
      }
      return new PositionValue(instrumentState.getClosePrice(), 0L);
   }

   /**
    * Returns Double.MAX_VALUE when no price is available. Without useMarketPrice the instrument
    * state is read: combos take their calculated price and others their market value. With
    * useMarketPrice, combos still take the calculated price, while others read
    * MONETARY_MARKET_PRICE from the market data.
    */
   /**
    * The price a position is valued at, read now: the market price of the tracked instrument, or
    * of the instrument itself when nothing else is tracked. EMPTY when there is no price.
    */
   public static TimedPrice getPositionPrice(Instrument tracked, Instrument instrument,
                                             KeepAlivePreference keepAlivePreference,
                                             boolean useMarketPrice) {
      Instrument source = tracked != null ? tracked : instrument;
      if (source == null || Contract2.isInvalid(source.getContract())) {
         return TimedPrice.EMPTY;
      }
      PositionValue value = rangeOf(source.getContract(), instrument == null ? null : instrument.getContract(),
                                    keepAlivePreference, useMarketPrice);
      return value == PositionValue.EMPTY ? TimedPrice.EMPTY
                                          : new TimedPrice(value.getValue(), System.currentTimeMillis());
   }

   private static double marketPriceOf(MarketBook marketBook,
                                       KeepAlivePreference keepAlivePreference,
                                       boolean useMarketPrice) {
      boolean debugMode = Column.isDebugMode();
      if (marketBook == null) {
         return Double.MAX_VALUE;
      }
      boolean useCalculatedPrice = useMarketPrice;
      if (!debugMode) {
         if (!useMarketPrice) {
            InstrumentState instrumentState = marketBook.getState(keepAlivePreference);
            if (InstrumentState.isEmpty(instrumentState)) {
               return Double.MAX_VALUE;
            }
            // combo instruments are priced by their calculated price
            if (instrumentState.getInstrumentType().isCombo()) {
               CalculatedPrice calculatedPrice = marketBook.getCalculatedPrice();
               if (calculatedPrice == null) {
                  return Double.MAX_VALUE;
               }
               return marketBook.getCalculatedPrice().getPrice();
            }
            return instrumentState.getMarketValue();
         }
         useCalculatedPrice = marketBook.getInstrumentType().isCombo();
      }
      if (useCalculatedPrice) {
         CalculatedPrice calculatedPrice = marketBook.getCalculatedPrice();
         if (!debugMode) {
            if (calculatedPrice == null) {
               return Double.MAX_VALUE;
            }
            calculatedPrice = marketBook.getCalculatedPrice();
         }
         return calculatedPrice.getPrice();
      }
      return marketBook.getMarketData().getValue(MarketDataUnit.MONETARY_MARKET_PRICE, keepAlivePreference);
   }

   /**
    * The size is 0 when the market price is requested, when the state is empty, or when the
    * instrument is a combo. So combos never report a market size.
    */
   private static long marketSizeOf(MarketBook marketBook,
                                    KeepAlivePreference keepAlivePreference, boolean useMarketPrice) {
      boolean debugMode = Column.isDebugMode();
      if (useMarketPrice) {
         return 0L;
      }
      InstrumentState instrumentState = marketBook.getState(keepAlivePreference);
      boolean noSize = InstrumentState.isEmpty(instrumentState);
      if (!debugMode) {
         if (noSize) {
            return 0L;
         }
         noSize = instrumentState.getInstrumentType().isCombo();
      }
      return noSize ? 0L : instrumentState.getMarketSize();
   }

   /** The position record of an order row; null for other rows. */
   public PositionRecord getRecord(jclient.TableRow row) {
      return row instanceof OrderRow ? getRecord((OrderRow) row) : null;
   }

   public PositionRecord getRecord(OrderRow orderRow) {
      boolean debugMode = Column.isDebugMode();
      InstrumentState instrumentState = getInstrumentState(orderRow);
      // Returns null when the row has no instrument state.
      return !debugMode && InstrumentState.isEmpty(instrumentState) ?
             null : instrumentState.getPositionRecord();
   }

   /**
    * Display this value in the cell
    */
   @Override
   public void renderValue(CellContext cellContext, Object value, Component component,
                           boolean isSelected, boolean isIndicator) {
      // The converted font is applied only to a JLabel, in a convertible column with conversion
      // switched on, with non-empty text, and when the row's currency needs conversion.
      boolean debugMode = Column.isDebugMode();
      super.renderValue(cellContext, value, component, isSelected, isIndicator);

      boolean isCap = component instanceof JLabel;
      if (!debugMode) {
         if (!isCap) {
            return;
         }
         isCap = shouldShowTotal();
      }

      if (isCap) {
         JLabel label = (JLabel) component;

         boolean hasText = StringUtils.isNotEmpty(label.getText());
         if (!debugMode) {
            if (!hasText) {
               return;
            }
            // 1.0 only has to differ from Double.MAX_VALUE. The result then depends on the
            // contract's currency alone.
            hasText = isBeyondThreshold(1.0, (OrderRow) value, false);
         }
         if (hasText) {
            label.setFont(ComponentUtils.deriveConvertedFont(label.getFont()));
         }
      }
   }

   /**
    * True only for ConvertibleColumn subclasses whose conversion is currently enabled.
    */
   private boolean shouldShowTotal() {
      boolean debugMode = Column.isDebugMode();
      boolean result = this instanceof ConvertibleColumn;
      if (!debugMode) {
         if (!result) {
            return false;
         }
         result = ((ConvertibleColumn) this).isConvertible();
      }
      return result;
   }

   /** The same test for any row; rows that are no order rows never pass it. */
   public static boolean isHidden(jclient.TableRow row) {
      return row instanceof OrderRow && isHidden((OrderRow) row);
   }

   /**
    * Hides portfolio rows of non-hub multi-leg contracts when the preference for showing multi-leg
    * positions is off.
    */
   public static boolean isHidden(OrderRow orderRow) {
      boolean debugMode = Column.isDebugMode();
      Contract2 actual = !debugMode && orderRow == null ? null : orderRow.getContract();

      boolean hidden = orderRow.isPortfolioRow();
      if (debugMode) {
         return hidden;
      }
      if (!hidden || Contract2.isHubContract2(actual) || !actual.getSecurityType().isMultiLeg()) {
         return false;
      }
      return !getContext().getSettings().getDisplayPreferences().showMultiLegPositions();
   }

   /** The same test for any row; rows that are no order rows never pass it. */
   public static boolean isSpreadOnly(jclient.TableRow row) {
      return row instanceof OrderRow && isSpreadOnly((OrderRow) row);
   }

   /**
    * True for rows whose contract is multi-leg and not a hub contract.
    */
   public static boolean isSpreadOnly(OrderRow orderRow) {
      boolean debugMode = Column.isDebugMode();
      Contract2 actual = !debugMode && orderRow == null ? null : orderRow.getContract();

      boolean missing = Contract2.isHubContract2(actual);
      if (debugMode) {
         return missing;
      }
      return !missing && actual.getSecurityType().isMultiLeg();
   }

   /**
    * The price, given in the contract's currency, in US dollars: converted through the base
    * currency rates; Double.MAX_VALUE when a rate is missing or the price is unset.
    */
   public static double convertPrice(double price, Contract2 contract) {
      if (price == Double.MAX_VALUE || contract == null) {
         return price;
      }
      double rate = CurrencyConverter.rateOf(contract.getCurrency());
      double usdRate = CurrencyConverter.rateOf("USD");
      if (Double.isNaN(rate) || Double.isNaN(usdRate) || usdRate == 0) {
         return Double.MAX_VALUE;
      }
      return price * rate / usdRate;
   }

   /**
    * Returns the identity converter when the StringUtils rule check applies. Otherwise it returns
    * the converter from the currency settings.
    */
   protected static CurrencyConverter getRoundingRules() {
      return StringUtils.isApplicableRoundNotMismatchedRules() ?
             CurrencyConverter.IDENTITY : getContext().getSettings().getCurrencySettings().getCurrencyConverter();
   }

   /**
    * Hub contracts and contracts without a market rule use a multiplier of 1.0.
    */
   private static double getMultiplier(Contract2 instrument) {
      boolean releaseMode = Column.isReleaseMode();
      if (releaseMode && Contract2.isHubContract2(instrument)) {
         return 1.0;
      }
      MarketRules marketRule = instrument.getMarketRules();
      if (releaseMode) {
         if (marketRule == null) {
            return 1.0;
         }
         marketRule = instrument.getMarketRules();
      }
      return marketRule.getMultiplier();
   }

   /**
    * Trade-at-settlement rows and the combo manager's settlement rows are centred. All other rows
    * are aligned to the bottom right.
    */
   protected void applyNotifyRule(Object anObject) {
      if (Column.isDebugMode()) {
         setAlignment(SwingConstants.SOUTH_EAST);
         return;
      }
      setAlignment(TradeAtSettlementChecker.isTradeAtSettlement((OrderRow) anObject)
                   || getContext().getComboManager().getSettlementRows().contains((OrderRow) anObject) ?
                   SwingConstants.CENTER : SwingConstants.SOUTH_EAST);
   }

   /**
    * Scales value depending on contract multiplier. That is for instrument belonging to certain
    * asset class the value is adjusted, i.e. multiplied by contract multiplier, which is
    * obtained from corresponding market rules. If contract multiplier is not defined we assume
    * it to be equal 1.0
    *
    * @param aValue        value to be adjusted by contract multiplier
    * @param instrument    instrument for which contract multiplier will be sought
    * @return adjusted value
    */
   public static double scaleByMultiplier(double aValue,
                                          Contract2 instrument) {
      // Undefined values pass through unscaled. For example, 2.5 with a multiplier of 100 becomes
      // 250, and with no market rule it stays 2.5.
      return Column.isDebugMode() ?
             aValue : StringUtils.isDefined(aValue) ? aValue * getMultiplier(instrument) : aValue;
   }

   /**
    * Returns false when the column has no value, is not showing converted totals, or gets a null
    * row. Combo rows are judged by the currency of their display contract.
    */
   protected final boolean isBeyondThreshold(double value, OrderRow orderRow,
                                             boolean useMarketPriorityInsteadOfBestQuote) {
      boolean debugMode = Column.isDebugMode();
      boolean result = hasValue();
      if (debugMode) {
         return result;
      }
      if (!result || !shouldShowTotal() || orderRow == null) {
         return false;
      }
      return orderRow.isComboRow() ?
             isBeyondThresholdFor(value, orderRow.getDisplayContract(), useMarketPriorityInsteadOfBestQuote) :
             isBeyondThresholdFor(value, orderRow.getContract(), useMarketPriorityInsteadOfBestQuote);
   }

   protected final boolean matchesFilter(Quantity value, OrderRow orderRow) {
      boolean debugMode = Column.isDebugMode();
      boolean result = hasValue();
      if (debugMode) {
         return result;
      }
      if (!result || !shouldShowTotal() || orderRow == null) {
         return false;
      }
      return orderRow.isComboRow() ?
             matchesFilterFor(value, orderRow.getDisplayContract()) :
             matchesFilterFor(value, orderRow.getContract());
   }

   protected static final boolean isBeyondThresholdFor(double value, Contract2 instrument,
                                                       boolean useMarketPriorityInsteadOfBestQuote) {
      boolean releaseMode = Column.isReleaseMode();
      if (releaseMode && instrument == null) {
         return false;
      }
      boolean unsupported = Contract2.isUnsupported((FixInstrument) instrument);
      if (!releaseMode) {
         return unsupported;
      }
      return !unsupported && isThresholdSurpassedByDouble(value,
                                                          instrument.getCurrency(),
                                                          useMarketPriorityInsteadOfBestQuote);
   }

   protected static final boolean matchesFilterFor(Quantity value, Contract2 instrument) {
      if (instrument == null) {
         return false;
      }

      return matchesFilter(value, instrument.getCurrency());
   }

   /**
    * A value of Double.MAX_VALUE is never converted. Neither is a currency equal to the account
    * base currency or to the literal "BASE". useMarketPriorityInsteadOfBestQuote selects
    * CurrencyConverter.BASE instead of the rounding rules.
    */
   private static boolean isThresholdSurpassedByDouble(double aValue,
                                                       String forUnderlyingAssetName,
                                                       boolean useMarketPriorityInsteadOfBestQuote) {
      boolean releaseMode = Column.isReleaseMode();
      if (!releaseMode) {
         return aValue != Double.MAX_VALUE;
      }
      if (aValue == Double.MAX_VALUE) {
         return false;
      }
      // values already in the base currency need no conversion
      if (StringUtils.areEqual(forUnderlyingAssetName, ClientContext.getInstance().getBaseCurrency())
          || StringUtils.areEqual(forUnderlyingAssetName, "BASE")) {
         return false;
      }
      return (useMarketPriorityInsteadOfBestQuote ?
              CurrencyConverter.BASE : getRoundingRules()).converts(forUnderlyingAssetName);
   }

   /**
    * Same rules as isThresholdSurpassedByDouble, applied to a Quantity. An invalid quantity never
    * matches, and the literal "BASE" is not treated as the base currency here.
    */
   private static boolean matchesFilter(Quantity value,
                                        String forUnderlyingAssetName) {
      boolean debugMode = Column.isDebugMode();
      boolean result = Quantity.isValid(value);
      if (debugMode) {
         return result;
      }
      if (!result) {
         return false;
      }
      if (StringUtils.areEqual(forUnderlyingAssetName, ClientContext.getInstance().getBaseCurrency())) {
         return false;
      }
      return getRoundingRules().converts(forUnderlyingAssetName);
   }

   protected boolean hasValue() {
      return true;
   }

   /**
    * Compute the value to be displayed in the cell. Subclasses write this or the TableRow form;
    * each form hands over to the other.
    */
   protected double computeValue(OrderRow orderRow,
                                 boolean displayInProperFormat) {
      return computeValue((jclient.TableRow) orderRow, displayInProperFormat);
   }

   /** The cell value of any row: order rows are computed; other rows have none (Double.MAX_VALUE). */
   protected double computeValue(jclient.TableRow row, boolean displayInProperFormat) {
      return row instanceof OrderRow ? computeValue((OrderRow) row, displayInProperFormat) : Double.MAX_VALUE;
   }

   /**
    * Value to be displayed in the cell, converted into the display currency where applicable.
    */
   public double computeScaledValue(OrderRow orderRow) {
      return computeScaledValue((jclient.TableRow) orderRow);
   }

   /** The scaled value of any row; rows that are no order rows have none. */
   public double computeScaledValue(jclient.TableRow row) {
      if (!(row instanceof OrderRow)) {
         return Double.MAX_VALUE;
      }
      OrderRow orderRow = (OrderRow) row;
      // Ignored rows bypass computation and get defaultValue, which is Double.MAX_VALUE unless
      // overridden.
      if (Column.isReleaseMode() && hasValue() && isIgnored(orderRow)) {
         return defaultValue(orderRow);
      }
      return adjustValue(orderRow, computeValue(orderRow, false), true);
   }

   protected Quantity getBoundary(OrderRow orderRow, boolean useBestQuote) {
      return null;
   }

   public Quantity getAdjustedRange(OrderRow row) {
      return getAdjustedRange((jclient.TableRow) row);
   }

   /** The adjusted position range of any row; rows that are no order rows have none. */
   public Quantity getAdjustedRange(jclient.TableRow row) {
      return row instanceof OrderRow ? adjustRange((OrderRow) row, getBoundary((OrderRow) row, false)) : null;
   }

   /** Draws a position group row's cell with the ordinary cell rendering. */
   public void drawCell(jclient.PositionEntry row, boolean selected, Component component) {
      renderCell(row, selected, component);
   }

   /** Draws a labelled row's cell: its value text in the column's look. */
   public void drawCell(LabelledRow row, Component component) {
      renderCell(row, false, component);
   }

   /** Renders a position group row's cell; the same as drawCell. */
   public void renderValue(jclient.PositionEntry row, boolean selected, Component component) {
      drawCell(row, selected, component);
   }

   /** The group's total: the sum of the rows' valid values; Double.MAX_VALUE when none has one. */
   public double totalOf(jclient.PositionEntry row, jtable.basic.RowCollection<jclient.TableRow> rows, boolean lowLiquidity) {
      if (rows == null) {
         return Double.MAX_VALUE;
      }
      double total = 0.0;
      boolean found = false;
      for (jclient.TableRow child : rows) {
         double value = child == null || child == row ? Double.MAX_VALUE : computeValueFor(child);
         if (StringUtils.isValidValue(value)) {
            total += value;
            found = true;
         }
      }
      return found ? total : Double.MAX_VALUE;
   }

   /** The row's value; the flag asks for conversion into the display currency where the column converts. */
   public double getValueFor(jclient.TableRow row, boolean forceConversion) {
      return forceConversion ? computeScaledValue(row) : computeValue(row, false);
   }

   /** A labelled row's total: its price for the column. */
   public double getTotal(LabelledRow details) {
      return priceOf(details);
   }

   /** Whether the column totals the sections of a position table; plain position columns do not. */
   public boolean isSectionColumn() {
      return false;
   }

   /** The value rows sort by: the cell value. */
   public double getSortValue(jclient.TableRow row) {
      return computeValueFor(row);
   }

   /**
    * Converts the value into the display currency where applicable.
    */
   public double adjustValue(OrderRow orderRow, double aValue, boolean scaled) {
      // Converts only when the row's currency needs conversion. With scaled set, the BASE
      // converter is used; otherwise the rounding rules are used. If conversion yields
      // Double.MAX_VALUE, the unconverted value is kept.
      boolean debugMode = Column.isDebugMode();
      boolean useBase = isBeyondThreshold(aValue, orderRow, scaled);
      if (!debugMode) {
         if (!useBase) {
            return aValue;
         }
         useBase = scaled;
      }
      double converted = (useBase ? CurrencyConverter.BASE : getRoundingRules())
              .convert(aValue, orderRow.getDisplayContract());
      if (debugMode) {
         return converted;
      }
      return converted != Double.MAX_VALUE ? converted : aValue;
   }

   /**
    * In release mode an invalid converted quantity leaves the original range in place.
    */
   public Quantity adjustRange(OrderRow orderRow, Quantity range) {
      boolean releaseMode = Column.isReleaseMode();
      if (matchesFilter(range, orderRow)) {
         Quantity converted = getRoundingRules().convert(range, orderRow.getDisplayContract());
         if (!releaseMode) {
            return converted;
         }
         if (Quantity.isValid(converted)) {
            range = converted;
         }
      }
      return range;
   }

   /**
    * @return value used for rows that are ignored by this column
    */
   protected double defaultValue(OrderRow orderRow) {
      // Double.MAX_VALUE renders as an undefined cell.
      return Double.MAX_VALUE;
   }

   protected boolean isExcluded(OrderRow orderRow) {
      return isNonTradable(orderRow);
   }

   /** Position columns exclude what isExcluded(OrderRow) excludes: the non-tradable rows. */
   @Override
   public boolean isExcluded(jclient.TableRow row) {
      return row instanceof OrderRow ? isExcluded((OrderRow) row) : super.isExcluded(row);
   }

   /** The same test for any row; rows that are no order rows never pass it. */
   public static boolean isNonTradable(jclient.TableRow row) {
      return row instanceof OrderRow && isNonTradable((OrderRow) row);
   }

   /**
    * Combo rows, rows with status 22, and leg rows of non-hub contracts count as non-tradable. A
    * null row counts as tradable.
    */
   public static boolean isNonTradable(OrderRow orderRow) {
      boolean debugMode = Column.isDebugMode();
      if (!debugMode) {
         if (orderRow != null && orderRow.isComboRow()) {
            return true;
         }
         if (orderRow != null && orderRow.getStatus() == 22) {
            return true;
         }
         if (orderRow == null) {
            return false;
         }
      }
      boolean legRow = orderRow.isLegRow();
      if (debugMode) {
         return legRow;
      }
      return legRow && !Contract2.isHubContract2(orderRow.getContract());
   }

   @Override
   public String getToolTipText(CellContext cellContext, Object value, MouseEvent mouseEvent) {
      // The converted-value tooltip is shown only when the cell's value was converted into the
      // base currency. A LabelledRow answers this itself; an OrderRow is recomputed and checked
      // against the threshold.
      if (Column.isReleaseMode() && shouldShowTotal()) {
         if (value instanceof LabelledRow) {
            if (((LabelledRow) value).isConverted(this, priceOf((LabelledRow) value))) {
               return Tags.CONVERTED_VALUE.format(new String[]{getHeaderText(),
                       getContext().getBaseCurrency()});
            }
         } else if (isBeyondThreshold(computeValue((OrderRow) value, false), (OrderRow) value, false)) {
            return Tags.CONVERTED_VALUE.format(new String[]{getHeaderText(),
                    getContext().getBaseCurrency()});
         }
      }
      return super.getToolTipText(cellContext, value, mouseEvent);
   }

   protected boolean isIgnored(OrderRow orderRow) {
      return false;
   }

   protected boolean isAggregated() {
      return false;
   }

   public static boolean usesAverageCost() {
      return getContext().getSettings().getDisplayPreferences().isAverageCostEnabled();
   }

   /** The value as position columns show it; the same as formatValue. */
   public static String format(double doubleValue) {
      return formatValue(doubleValue);
   }

   public static String formatValue(double doubleValue) {
      return usesAverageCost() ? StringUtils.formatPrecise(
              doubleValue) : StringUtils.formatCompact(doubleValue);
   }

   /**
    * Return a comparator that will be used to sort the model view in this column
    */

   private transient RowComparator comparator4;

   @Override
   public Comparator<OrderRow> comparatorFor(SortContext sortContext) {
      // the comparator is created once per column and then reused
      comparator4 = Column.isDebugMode() ?
                    comparator4 : comparator4 != null ? comparator4 : new PositionColumnComparator(this);
      return comparator4;
   }

   @Override
   public int compareRows(LabelledRow o1, LabelledRow o2, SortDirection sortDirection) {
      // Rows are compared by priceOf, and the sort direction is applied after the comparison.
      return sortDirection.result(SortSupport.compareDoubles(priceOf(o1), priceOf(o2), true));
   }

   protected abstract double priceOf(LabelledRow row);

}
