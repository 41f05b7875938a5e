/*
 * A sortable price column shows the mark price of each row's source contract and sorts rows by the
 * same price. formatPrice reads the latest tick snapshot from the contract's market state for this
 * column's key and picks the as-is or quoted price. It hands that price to formatPriceValue, which
 * formats event-rule prices itself, turns invalid prices into record display text or null, and
 * sends the rest through formatQuote's market-rule scaling and precision. The renderer and text
 * provider are built lazily by getCellRenderer and reused in onCellAttached. The tooltip and the
 * sort value reuse the same price choice.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.math.RoundingMode;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.TableRow;
import jclient.record.MarketDataUnit;
import jclient.record.RowRecord;
import jclient.record.TickSnapshot;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jfix.ColumnFilter;
import jfix.FixInstrument;
import talnozo.MarketRules;
import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.jtsrow.RowTextProvider;
import jutils.StringUtils;
import jutils.pattern.FormattedValue;
import jalrotor.AccountNames;
import feature.configure.data_holders.avgprice.ConfEfficient;
import feature.evrule.EventRuleFormatter;
import feature.market.FaceValueDisplay;
import trader.common.tag.Tags;

public class MarkPriceColumn extends SnapshotSortableTickerColumn implements ColumnSelectable {
	/**
	 * Transient, so it is null after deserialization; it is created again on the next release-mode
	 * getCellRenderer call.
	 */
	private transient TableCellRenderer priceRenderer;
	/**
	 * Created together with the renderer and handed to ConfEfficient.decorate in onCellAttached,
	 * so it stays null until getCellRenderer has run in release mode.
	 */
	private transient RowTextProvider<TableRow,String> textProvider;
	
    @Override
	public IColumn.CellColoringRule getCellColoringRule(Object value) {
		return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
	}
    

	@Override
	public boolean isSortable() {
		return true;
	}	
	/**
	 * The column asks only for the PL_PRICE unit; the same shared list is returned on every call.
	 */
	private static final List<MarketDataUnit> marketDataUnits = listOf(new MarketDataUnit[] {MarketDataUnit.PL_PRICE});

	@Override
	public List<MarketDataUnit> getMarketDataUnits() {
		return marketDataUnits;
	}
	
	public MarkPriceColumn() {
		super(380, 1211, ColumnType.PRICE);
		setAlignment(SwingConstants.RIGHT);
	}
	
	@Override
	public void initialize(ClientContext context, Layout layout,int proposedWidth) {
		// The proposed width is ignored, and the constructor's width is passed again.
		super.initialize(context, layout, 380);
		setHeaderText(Tags.MARK_PRICE.text());
	}

	@Override
	public  TableCellRenderer getCellRenderer(CellContext ctx) {
		// Both objects are built only in release mode; otherwise the current field is returned,
		// which may be null.
		boolean release = Column.isReleaseMode();
		if (release && priceRenderer == null)
			priceRenderer= new PriceTextRenderer();
		if (release && textProvider == null) {
			textProvider = new MarkPriceTextProvider(MarkPriceColumn.this);
		}
		return priceRenderer;
	}
	
	@Override
	public Object getDisplayValue(TableRow row) {
		
		return formatPrice(row,false,false);
	}
	
	/** The price text of the row as its cell shows it, without label or total. */
	String cellText(TableRow row) {
		return formatPrice(row, false, false);
	}

	private String formatPrice(TableRow row, boolean showLabel, boolean showTotal) {
		Contract2 isrc = row.getSourceContract();
		boolean debug = Column.isDebugMode();
		Contract2 clientInstrument = row.getContract();
		boolean noContract = Contract2.isNull(isrc);
		// Only special rows with an active source contract read market data; every other path ends
		// in "n/a" or null below.
		boolean special = isSpecialRecord(row);
		if (debug)
			return special ? "n/a" : null;

		if (special && !noContract && !isrc.isInactive()) {
			InstrumentState state = isrc.getMarketStates().find(getKey((Object)row));
			// Without a market state there is no snapshot to read, so the cell stays blank.
			if (InstrumentState.isEmpty(state))
				return null;

			TickSnapshot latestSnapshot = state.getSnapshot();
			double price;
			// Event-rule contracts that have a rule, and contracts that show prices as is, use the
			// SHOW_AS_IS price; all others use the quoted price.
			if (isrc.isEventRuleBased() && isrc.hasEventRule())
				price = latestSnapshot.getPrice(Record.PriceUsage.SHOW_AS_IS);
			else
				price = isrc.showsPriceAsIs() ? 
						latestSnapshot.getPrice(Record.PriceUsage.SHOW_AS_IS) : 
						latestSnapshot.getPrice(Record.PriceUsage.SHOW_QUOTE);
		
			return formatPriceValue(
					price, showLabel, showTotal, isrc, clientInstrument, asRecord((Object)row) );
		}

		// This is reached by non-special rows and rows without an active contract: an unavailable
		// contract gives "n/a", a missing one null, an inactive one "n/a", and an active one null.
		if (Contract2.isUnavailable((FixInstrument) isrc))
			return "n/a";
		if (noContract)
			return null;
		return isrc.isInactive() ? "n/a" : null;
	}	

	/** The row's price text, or the given price formatted for the row's contract when the row has none. */
	private String formatPriceOrDefault(TableRow row, double defaultPrice) {
		// The label form is used, and the default price is only formatted when the row yields
		// empty text; tooltip callers pass Double.MAX_VALUE.
		String result = formatPrice(row, true, false);
		if (StringUtils.isNotEmpty(result)) {
			return result;
		}
		return format(defaultPrice, row.getContract(), true, false);
	}

	/** A price of the contract as the column shows it. */
	public static String format(double price, Contract2 contract, boolean showLabel, boolean showTotal) {
		// With no record passed, an invalid price gives null rather than record display text.
		return formatPriceValue(price, showLabel, showTotal, contract, contract, null);
	}

	public static String formatPriceValue(double price,
			boolean showLabel, 
			boolean showTotal, 
			Contract2 instrument, Contract2 clientInstrument, RowRecord record) {
		boolean debug = Column.isDebugMode();
		String result = null;
		boolean valid;
		if (debug) {
			valid = instrument.isEventRuleBased();
		} else {
			// An event-rule face value bypasses the validity check; monetary faces get the trimmed
			// currency label, a space, then the value.
			if (instrument != null && instrument.isEventRuleBased()
					&& instrument.hasEventRule()) {
				FormattedValue evFace = EventRuleFormatter.format(instrument, price);
				if (evFace.isMonetary()) {
					return FaceValueDisplay.getCurrencyLabel(
							instrument.getCurrency()).trim() + " " + evFace;
				}
				return evFace.toString();
			}
			valid = StringUtils.isValid(price);
		}
		if (!valid) {
			// An invalid price uses record display text only when both a client contract and a
			// record are given; in release mode, contracts that are not RECORD_BASED give null
			// instead.
			if (clientInstrument != null && record != null) {
				if (!debug && clientInstrument
						.getType() != ColumnFilter.RECORD_BASED) {
					return null;
				}
				result = clientInstrument.getMarketStates()
						.lookup(record)
						.getDisplayText();
			}
			return result;
		}
		String formatted = formatQuote(price, instrument, showLabel, showTotal);
		// Active or missing contracts return the quote as formatted, which may be empty.
		if (!debug && (instrument == null || !instrument.isInactive()))
			return formatted;
		// inactive contracts show a placeholder instead of an empty price
		boolean empty = debug ? instrument.isInactive() : StringUtils.isEmpty(formatted);
		result = empty ? Tags.NO_PRICE.text() : formatted;
		return result;
	}
	
	
	public static final String formatQuote(double price, Contract2 instrument, boolean showLabel, boolean showTotal) {
		boolean release = Column.isReleaseMode();
		boolean valid = StringUtils.isValid(price);
		// Release mode never formats an invalid price.
		if (release && !valid)
			return null;
		
		MarketRules rule;
		if (release)
			rule = (instrument == null) ? null : instrument.getMarketRules();
		else
			rule = instrument.getMarketRules();
		boolean averaged  = ConfEfficient.isAveraged(instrument);

		if (release) {
			// A rule that is present is used when there is no label, when the rule is multiplied,
			// or when the contract is averaged; any other release-mode case falls back to
			// MarketRules.DEFAULT below.
			if (rule != null && (!showLabel || rule.isMultiplied() || averaged)) {
				// The multiplier is truncated to an int for the check, so 100 scales 1.25 to
				// 125.0, while 0.5 truncates to 0 and leaves the price unscaled.
				final int ppd = (int) rule.getPriceMultiplier();
				double scaled = price;
				if (ppd > 1 && StringUtils.isPositive(
						rule.getPriceMultiplier())) {
					scaled = price * rule.getPriceMultiplier();
				}

				// Rounding to 12 decimals trims floating-point noise left by the multiplication,
				// before label or decimal-mode formatting.
				final double price1 = StringUtils.round(scaled, 12);
				if (showLabel)
					return AccountNames.format(price1);

				if (!averaged && !showTotal
						&& getContext().getSettings().getPriceSettings().getDecimalMode() != 0) {
					final String result = rule.format(
							price1, RoundingMode.HALF_EVEN, valid, true);
					return result;
				}
				// Both candidate texts use the unscaled price; the precise text wins only when
				// both are non-empty and the same length, otherwise the rule-formatted raw text is
				// returned.
				final String raw = rule.formatFor(rule.toPriceValue(price, false) , instrument, valid);
				final String formatted =  rule.formatPrecise(price, instrument,
						valid, RoundingMode.HALF_EVEN, false, true);

				if (!StringUtils.isNotEmpty(formatted))
					return raw;
				if (!StringUtils.isNotEmpty(raw))
					return raw;
				if (raw.length() == formatted.length())
					return formatted;
				return raw;
			}
			rule = MarketRules.DEFAULT;
		}
		
		return rule.format(price, RoundingMode.HALF_EVEN, valid, false);	
		
	}
	
	
	@Override
	public void onCellAttached(CellContext ctx, 
			Object prevValue, Component c, boolean isSelected, boolean hasFocus) {
		super.onCellAttached(ctx, prevValue, c,isSelected, hasFocus);
		boolean release = Column.isReleaseMode();
		Object value = c;
		// In release mode only price renderers are decorated, and the row is taken from prevValue.
		if (release) {
			if (!(c instanceof PriceTextRenderer))
				return;
			value = prevValue;
		}
		TableRow row = (TableRow)value;
		Contract2 isrc = row.getSourceContract();
		MarketRules rules;
		// A row without a source contract decorates with null rules.
		if (release)
			rules = Contract2.isNull(isrc) ? null : isrc.getMarketRules();
		else
			rules = isrc.getMarketRules();
		((PriceTextRenderer)c).updateEC(isrc);
		ConfEfficient.decorate(((PriceTextRenderer)c), 
				row, textProvider,
				rules, true);
	}

	
	@Override
	public String getColumnTitle(CellContext context) {
		// The title is set before the super call so that the call reads it.
		setTitle(Tags.MARK_PRICE_TITLE);
		return super.getColumnTitle(context);
	}

	@Override
	protected double getSortValue(TableRow row) {
		boolean debug = Column.isDebugMode();
		InstrumentState state = getInstrumentState(row);
		if (!InstrumentState.isEmpty(state)) {
			Contract2 isrc = row.getSourceContract();
			TickSnapshot snapshot = state.getSnapshot();
			// In release mode this is the same choice as in formatPrice: event-rule contracts
			// without a rule fall back to the as-is/quote test.
			final double price = snapshot.getPrice(debug ?
					(isrc.isEventRuleBased() ? Record.PriceUsage.SHOW_AS_IS : Record.PriceUsage.SHOW_QUOTE) :
					isrc.isEventRuleBased() ? isrc.hasEventRule() ? 
					Record.PriceUsage.SHOW_AS_IS : 
						isrc.showsPriceAsIs() ? Record.PriceUsage.SHOW_AS_IS : 
								Record.PriceUsage.SHOW_QUOTE : 
									isrc.showsPriceAsIs() ? Record.PriceUsage.SHOW_AS_IS : Record.PriceUsage.SHOW_QUOTE);
			if (debug)
				return price;
			// The sort key is the price times the state contract's multiplier, e.g. 1.25 × 100 =
			// 125.0.
			if (InstrumentState.isValidPrice(price) &&
					state.getContract().getMarketRules() != null)
				return price * state.getContract().getMarketRules().getPriceMultiplier();
		}
		// Rows without a state or a valid price sort as the largest possible value.
		return Double.MAX_VALUE;
	}
	
	
	@Override
	public String getTooltip(CellContext ctx, Object prevValue, MouseEvent evt) {
		String description = null;
		TableRow row  = (TableRow)prevValue;
		boolean debug = Column.isDebugMode();
		InstrumentState state = getInstrumentState(row);
		boolean empty = InstrumentState.isEmpty(state);
		if (debug) {
			if (empty)
				description = state.getDescription();
		} else {
			// In release mode an empty state gives no tooltip, and the description is added only
			// for detailed tooltips or while Shift is held.
			if (empty)
				return null;
			if (StringUtils.isDetailedTooltips()
					|| (evt.getModifiers() & InputEvent.SHIFT_MASK) > 0)
				description = state.getDescription();
		}

		boolean noContract = Contract2.isNull(row.getContract());
		// Rows whose contract has an event rule get the named PRICE_TOOLTIP form; event-rule-based
		// or mark-price contracts use the row price alone, and others fall back to the default
		// price.
		if (debug || (!noContract && row.getContract().hasEventRule())) {
			String result;
			if (debug)
				result = noContract ? formatPrice(row,true,false)
						: formatPriceOrDefault(row, Double.MAX_VALUE);
			else if (row.getContract().isEventRuleBased()
					|| row.getContract().getDisplayInfo().showsMarkPrice())
				result = formatPrice(row,true,false);
			else
				result = formatPriceOrDefault(row,
						Double.MAX_VALUE);

			if (!debug && StringUtils.isNotEmpty(result)
					&& StringUtils.isNotEmpty(description)) {
				result = result + " - " + description;
			}
			return StringUtils.isNotEmpty(result) ? Tags.PRICE_TOOLTIP.format(
						new String[] {row.getContract().getDisplayInfo().getName(), result}) : null;
		}

		// All other rows wrap the labelled price, plus any description, in HTML; with no price
		// text there is no tooltip.
		String result = formatPrice(row,true,false);
		if (StringUtils.isNotEmpty(result)) {
			StringBuilder builder = new StringBuilder(30);
			builder.append("<html>").append(result);
			if (!debug) {
				if (StringUtils.isNotEmpty(description)) {
					builder.append(" - ");
					builder.append(description);
				}
				builder.append("</html>");
				return builder.toString();
			}
		}
		return null;

	}

	/**
	 * Gives package code access to the private formatPrice of a given column.
	 */
	static String formatPriceFor(MarkPriceColumn column, TableRow row, boolean showLabel, boolean showTotal) {
		return column.formatPrice(row, showLabel, showTotal);
	}

}
