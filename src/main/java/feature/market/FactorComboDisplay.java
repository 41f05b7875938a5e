/*
 * Displays prices and sizes for a combo contract by applying a combo factor, and passes the
 * remaining size-display queries to a wrapped ISizeDisplay. Prices are multiplied by the combo
 * factor when formatted or scaled and divided by it when parsed or unscaled, while sizes are
 * divided by the raw factor before display. When a parent price formatter is present, the
 * already-factored value is handed to it; otherwise MarketRules or the shared decimal formatter
 * produce the text. The one NumberFormat field is reconfigured by setFractionDigits right before
 * the number-formatting calls, so its digit settings reflect whichever call ran last.
 */
package feature.market;

import norrivio.Attribute;
import norrivio.DoubleAttribute;
import norrivio.IntegerAttribute;

import java.awt.Component;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;
import jclient.InstrumentState;
import jclient.record.KeepAlivePreference;

import talrenex.DataRow;

import jfix.ColumnFilter;

import talnozo.Fraction;
import talnozo.LowEdge;
import talnozo.MarketRules;

import belvalio.FormatterContext;
import belvalio.IPriceFormatter;
import belvalio.SizeDisplayType;

import jutils.JtsDecimal;
import jutils.JtsDecimal.Precision;
import jutils.StringUtils;
import jutils.Quantity;

import trader.common.ValidationException;
import trader.common.tag.Tags;

public class FactorComboDisplay implements IPriceFormatter, ISizeDisplay {
	/**
	 * Reads the factor from the contract's combo info on each call when a contract is held, so it
	 * follows the live contract; the row-built instance has no contract and uses the stored
	 * m_factor. Unlike getComboFactor, this value is not forced to 1.0 for one-to-one combos, and
	 * the size paths use it.
	 */
	private double getFactor() {
		return m_ec == null ? m_factor : m_ec.getComboInfo().getFactor();
	}

	@Override
	public boolean supportsDollarQuantity() {
		return false;
	}

	@Override
	public boolean supportsCompact() {
		return false;
	}

	static ClientContext getDefault() {return ClientContext.getInstance(); }

	@Override
	public SizeDisplayType getDisplayType() {
		return SizeDisplayType.FACTOR_COMBO;
	}

	@Override
	public boolean isSubmittable(Fraction f, char destination) {
		return m_sizeDisplay.isSubmittable( f, destination);
	}

	@Override
	public boolean isCancellable(Fraction f, char destination) {
		return m_sizeDisplay.isCancellable( f, destination);
	}

	@Override
	public void applyFont(Component component) {
		// shouldn't do anything
	}

	@Override
	public Quantity normalizePrice(Quantity p) {
		return p;
	}

	@Override
	public Quantity roundPrice(Quantity p) {
		return p;
	}

	@Override
	public long toTicks(double price) {
		// Ticks here are only the rounded value; no factor is applied.
		return StringUtils.roundToLong(price);
	}

	@Override
	public long toTicks(Quantity price) {
		return StringUtils.roundToLong(price);
	}

	@Override
	public Quantity getAskPrice() {
		// Sizes from the wrapped display are divided by the factor, e.g. an ask of 300 with factor
		// 100 is shown as 3.
		return adjustSize( m_sizeDisplay.getAskPrice() );
	}

	@Override
	public Quantity getLastPrice() {
		return adjustSize( m_sizeDisplay.getLastPrice() );
	}

	@Override
	public Quantity getBidPrice() {
		return adjustSize( m_sizeDisplay.getBidPrice() );
	}

	@Override
	public Quantity toQuantity(double value) {
		// Invalid input becomes Double.MAX_VALUE in unscaleDouble before it is wrapped as a
		// Quantity.
		return Quantity.of(unscaleDouble(value), JtsDecimal.Precision.QUANTITY);
	}

	@Override
	public Fraction normalizeFraction(Fraction f) {
		return scaleFraction(f);
	}

	@Override
	public ISizeDisplay.UpdateType getBidUpdateType() {
		return m_sizeDisplay.getBidUpdateType();
	}

	@Override
	public ISizeDisplay.UpdateType getAskUpdateType() {
		return m_sizeDisplay.getAskUpdateType();
	}

	@Override
	public ISizeDisplay.UpdateType getLastUpdateType() {
		return m_sizeDisplay.getLastUpdateType();
	}

	@Override
	public ISizeDisplay.UpdateType getVolumeUpdateType() {
		return m_sizeDisplay.getVolumeUpdateType();
	}

	@Override
	public ISizeDisplay.UpdateType getOpenInterestUpdateType() {
		return m_sizeDisplay.getOpenInterestUpdateType();
	}

	private ColumnFilter getSecType() {
		// Gives the underlying security type, which is passed next to m_secType (the contract's
		// own type) to the MarketRules price calls.
		return Contract2.isUndefined(m_ec) ? ColumnFilter.UNDEFINED : m_ec.getUnderlyingSecType();
	}

	@Override
	public String getAskText() {
		return formatSize( m_sizeDisplay.getAskPrice() );
	}

	@Override
	public String getBidText() {
		return formatSize( m_sizeDisplay.getBidPrice() );
	}

	@Override
	public String getLastText() {
		return formatSize( m_sizeDisplay.getLastPrice() );
	}

	@Override
	public String getSubmitQuantityText() {
		return formatSubmitQuantity( true );
	}

	@Override
	public String formatSubmitQuantity(boolean bid) {
		return m_sizeDisplay.formatSubmitQuantity( bid );
	}

	@Override
	public String formatSubmitTotal(boolean bid) {
		return m_sizeDisplay.formatSubmitTotal( bid );
	}

	@Override
	public String getOrderDescription(Order o) {
		// Total size goes through formatQuantity, so it is divided by the factor like every other
		// size.
		return formatQuantity( o.getTotalSize() );
	}

	@Override
	public String formatPrice(double size) {
		return formatQuantity( size);
	}

	@Override
	public String formatPrice(Quantity size) {
		return formatSize( size);
	}

	@Override
	public String formatPriceWithMode(Quantity size) {
		return formatSize( size);
	}

	@Override
	public String formatFraction(Contract2 ec, Fraction size) {
		return Fraction.isValid( size) ? formatSize( size.toQuantity() ) : StringUtils.NO_VALUE;
	}

	@Override
	public String formatQuantity(Order o, boolean useCExcess) {
		return formatQuantity( getQuantityFraction(o, useCExcess).toDouble() );
	}

	@Override
	public Fraction getQuantityFraction(Order o, boolean useCExcess) {
		return o.getSizeFraction( useCExcess);
	}

	@Override
	public Object toDisplayValue(final Quantity size) {
		return adjustSize( size);
	}

	@Override
	public String formatTicks(Quantity size) {
		return formatSize( size);
	}

	public FactorComboDisplay(final Contract2 ec, KeepAlivePreference qtyBox) {
		this( ec, qtyBox, null);
	}

	public FactorComboDisplay(final Contract2 ec, KeepAlivePreference qtyBox, IPriceFormatter parentDisplay) {
		// Dereferences ec for its combo info and size display provider, so a contract is required
		// here. Grouping is turned off only on this path; the row constructor keeps the
		// formatter's default.
		this( FormatterContext.NULL, ec, ec.getComboInfo().getFactor(), ec.getComboInfo().isOneToOne(), ec.getSecType(), ec.getLocalSymbol(), ec.getSymbol(), parentDisplay, ec.getSizeDisplayProvider().create( qtyBox) );
		m_decimalFormatter.setGroupingUsed( false);
	}

	public FactorComboDisplay(final DataRow row) {
		// Without a contract, getFactor falls back to the row's factor, and NullSizeDisplay
		// answers the delegated size queries.
		this( FormatterContext.NULL, null, row.getFactor(), row.isOneToOneCombo(), row.getSecType(), row.getLocalSymbol(), row.getSymbol(), null, NullSizeDisplay.INSTANCE);
	}

	private FactorComboDisplay(FormatterContext ctx,
			final Contract2 ec,
			final double factor,
			final boolean oneToOneCombo,
			final ColumnFilter secType,
			final String ibLocalSymbol,
			final String symbol,
			IPriceFormatter parentDisplay,
			ISizeDisplay sizeDisplay) {
		formatterContext = ctx;
		m_ec = ec;
		m_factor = factor;
		m_oneToOneCombo = oneToOneCombo;
		m_secType = secType;
		m_symbol = symbol;
		m_ibLocalSymbol = ibLocalSymbol;
		m_sizeDisplay = sizeDisplay;
		m_priceFormatter = parentDisplay;
	}

	@Override
	public String formatPrice(long ticks) {
		// The long argument is treated as a size: it is divided by the factor through
		// formatQuantity rather than formatted as a price.
		return InstrumentState.isValid( ticks) ? formatQuantity( ticks) : StringUtils.NO_VALUE;
	}

	private double getComboFactor() {
		// The conditional binds last, so either an ignoring context or a one-to-one combo yields
		// 1.0; only otherwise is the contract or stored factor used.
		return formatterContext.ignoresFactor( this) || m_oneToOneCombo ? 1.0 : getFactor();
	}

	@Override
	public String formatPrice(double price, MarketRules rules) {
		return formatPriceValue(price, false, rules, false);
	}

	@Override
	public String formatPrice(double price, boolean round, MarketRules rules) {
		return formatPriceValue(price, round, rules, false);
	}

	private String formatPriceValue(double price, boolean round, MarketRules rules, boolean withoutLocation) {
		if (!StringUtils.isValid( price)) {
			return StringUtils.NO_VALUE;
		}
		double comboFactor = getComboFactor();
		// The parent receives the price already multiplied by the combo factor and does the
		// remaining formatting itself.
		if (m_priceFormatter != null) {
			return withoutLocation
					? m_priceFormatter.formatPriceWithoutLocation(comboFactor * price, round, rules)
					: m_priceFormatter.formatPrice(comboFactor * price, round, rules);
		}

		// Holds the factored price, multiplied further by the rules' price multiplier unless round
		// is set; it feeds the decimal formatter in the branches below.
		double factor = comboFactor * price * (round ? 1 : rules.getPriceMultiplier());

		// Fraction-based rules format the factored price themselves and also receive the combo
		// factor.
		if (rules.usesFractions()) {
			return rules.formatPrice(comboFactor * price, m_secType, getSecType(), m_symbol, m_ibLocalSymbol, comboFactor);
		}
		// For a fractional factor the denominator's digits are added to the rules' digits: a
		// denominator of 4 gives log10(4)+1 ≈ 1.6, so with 2 rule digits (int)3.6 gives 3 digits.
		if (comboFactor < 1.0 || comboFactor != (int) comboFactor) {
			// fractional factor: add the digits its denominator needs, at most three
			double min = Math.min(3.0, Math.log10( new Fraction( comboFactor).getDenominator()) + 1.0);
			setFractionDigits( (int) (rules.getDecimalDigits( price, price) + min));
			return m_decimalFormatter.format(factor);
		}
		// Only whole factors of at least 1 reach this test, so it holds only for exactly 1.0,
		// where the rules format the price unchanged.
		if (comboFactor <= 1.0) {
			return rules.formatPrice(comboFactor * price, m_secType, getSecType(), m_symbol, m_ibLocalSymbol);
		}
		// For a power of ten, the digits drop by its exponent, capped at 3: factor 100 turns 4
		// rule digits into 2. Any other whole factor, such as 50, gives min(0, 1.69) = 0 and
		// leaves the rule digits as they are.
		double power = Math.log10( comboFactor);
		power = power != (int) power ? Math.min(0.0, power) : Math.min(3.0, power);
		setFractionDigits( (int) (rules.getDecimalDigits( price, price) - power));
		return m_decimalFormatter.format(factor);
	}

	@Override
	public double scale(double priceValue, MarketRules rules) {
		return scalePrice(priceValue, rules, false);
	}

	private double scalePrice(double priceValue, MarketRules rules, boolean withoutLocation) {
		double comboFactor = getComboFactor();
		if (m_priceFormatter == null) {
			// Double.MAX_VALUE passes through unmultiplied when there is no parent; other values
			// are multiplied, e.g. 2.5 with factor 4 gives 10.
			return priceValue == Double.MAX_VALUE ? priceValue : priceValue * comboFactor;
		}
		return withoutLocation
				? m_priceFormatter.scaleWithoutLocation(priceValue * comboFactor, rules)
						: m_priceFormatter.scale(priceValue * comboFactor, rules);
	}

	@Override
	public String formatPriceWithoutLocation(double priceValue, boolean round, MarketRules rules) {
		return formatPriceValue( priceValue, round, rules, true);
	}

	@Override
	public String formatPriceWithoutLocation(double priceValue, MarketRules rules) {
		return formatPriceValue( priceValue, false, rules, true);
	}

	@Override
	public double scaleWithoutLocation(double priceValue, MarketRules rules) {
		return scalePrice( priceValue, rules, true);
	}

	@Override
	public double unscale(double priceValue, boolean round, MarketRules rules) throws ValidationException {
	    return unscalePrice( priceValue, round, rules, false);
	}

	private double unscalePrice(double priceValue, boolean round, MarketRules rules, boolean withoutLocation) throws ValidationException {
		double comboFactor = getComboFactor();
		// The inverse of scalePrice: the combo factor is divided out first, and only then does the
		// parent unscale, so 10 with factor 4 becomes 2.5 before delegation.
		double value = priceValue == Double.MAX_VALUE ? priceValue : priceValue / comboFactor;
		if (m_priceFormatter == null) {
			return value;
		}
		return withoutLocation
				? m_priceFormatter.unscaleWithoutLocation(value, round, rules)
						: m_priceFormatter.unscale(value, round, rules);
	}

	@Override
	public Number parse(String price, boolean round, MarketRules rules) throws ParseException, ValidationException {
	    return parsePrice(price, round, rules, false);
	}

	private Number parsePrice(String price, boolean round, MarketRules rules, boolean withoutLocation) throws ParseException, ValidationException {
		double comboFactor = getComboFactor();
		double finalPrice;
		if (m_priceFormatter == null) {
			// Whichever parser runs, the result is divided by the combo factor, turning the
			// displayed combo price back into the per-unit price.
			finalPrice = rules.usesFractions()
					? rules.parsePrice(price, m_secType, getSecType(), m_symbol, m_ibLocalSymbol, null, false, false, comboFactor, false) / comboFactor
					: Double.parseDouble(price) / comboFactor;
		} else {
			finalPrice = (withoutLocation
					? m_priceFormatter.parseWithoutLocation(price, round, rules).doubleValue()
					: m_priceFormatter.parse(price, round, rules).doubleValue()) / comboFactor;
		}
		// Rounding is checked by formatting the rounded price back to text (re-applying the
		// factor) and comparing it, normalized, with the input. Any mismatch means the input is
		// off the price increment, and the exception message carries the input together with the
		// two increment-rounded neighbours. The location-free variant skips this check.
		if (round && rules != null) {
			String rounded = formatPrice( rules.roundPrice(finalPrice), true, rules );
			if (!StringUtils.isEqual(StringUtils.normalize(rounded), StringUtils.normalize( price))
					&& !withoutLocation) {
				LowEdge edge = rules.getPriceIncrements().getEdge( finalPrice);
				double finalPrice2 = Fraction.roundToIncrement( finalPrice, edge.getIncrement().getNumerator(), edge.getIncrement().getDenominator(), true);
				double hiPrice = Fraction.roundToIncrement( finalPrice, edge.getIncrement().getNumerator(), edge.getIncrement().getDenominator(), false);
				String loText = formatPrice( finalPrice2, true, rules);
				String hiText = formatPrice( hiPrice, true, rules);
				throw new ValidationException(
						Tags.V7.format( new String[]{price, hiText, loText}), ClientContext.getValidationOwner());
			}
		}
		return new Double( finalPrice);
	}

	@Override
	public String formatAttribute(Order o, Attribute a) {
		// The passed attribute only selects a class; the value comes from the order's own
		// attribute of that class, and null is returned when the order has none.
		a = o.getAttributes().find(a.getClass());
		if (a == null) {
			return null;
		}
		// Only integer and double attributes carry a value here; any other kind is formatted as 0.
		double aval = a instanceof IntegerAttribute
				? ((IntegerAttribute) a).getValue()
				: (a instanceof DoubleAttribute
						? ((DoubleAttribute) a).getValue() : 0);
		return formatQuantity( aval);
	}

	@Override
	public List<? extends Object> getSizeChoices(Contract2 ec, MarketRules rules, Quantity factor) {
		return toSizeList( m_sizeDisplay.getSizeChoices( ec, rules, factor ));
	}

	@Override
	public List<LabeledValue<Quantity>> getLabeledSizeChoices(Contract2 ec, MarketRules rules, Quantity factor) {
		return scaleEntries(m_sizeDisplay.getLabeledSizeChoices( ec, rules, factor ));
	}

	@Override
	public List<LabeledValue<Quantity>> getSizes(Order o, MarketRules rules, Quantity start) {
		return scaleEntries(m_sizeDisplay.getSizes( o, rules, start ));
	}

	/**
	 * Nineteen steps give offsets from +10 down to -8 increments around the base size.
	 */
	private static final int MAX_STEPS = 19;

	@Override
	public List<? extends Object> getSizeChoices(Contract2 ec, MarketRules rules, Quantity base, int maxSize) {
		List r = new ArrayList();

		int orderSizeBeforeAllocation = base.intValue();
		int step = (int) rules.getSizeIncrements().getIncrement( orderSizeBeforeAllocation);

		// An increment below 1 is raised to 1 so the listed sizes still differ.
		step = Math.max( step, 1);

		// With base 100 and step 5 this yields 150, 145, … 60 in descending order, dropping any
		// size that is not positive or exceeds maxSize; toSizeList then divides each by the factor
		// for display.
		for (int i = MAX_STEPS; i > 0; i--) {
			int size = orderSizeBeforeAllocation + ( i - 9) * step;

			if (size <= maxSize && size > 0) {
				r.add( new java.lang.Integer( size));
			}
		}

		return toSizeList( r);
	}

	@Override
	public List<LabeledValue<Quantity>> getLabeledSizeChoices(Contract2 ec, MarketRules rules, Quantity base, int maxSize) {
		return scaleEntries(
				m_sizeDisplay.getLabeledSizeChoices( ec, rules, base, maxSize ));
	}

	public List<? extends Object> toSizeList(List l) {
		List r = new ArrayList();

		for ( Object o : l ) {
			// Commas are stripped from strings before parsing, so a formatted "1,000" becomes
			// 1000; other objects map to Integer.MAX_VALUE and are skipped, as is any number whose
			// int value equals it.
			int size = o instanceof String ? Integer.parseInt( StringUtils.valueOf( o).replaceAll( ",", "" )) : (
							o instanceof Number ? ((Number) o).intValue() : Integer.MAX_VALUE);
			if (size != Integer.MAX_VALUE ) {
				r.add( formatPrice( (long) size));
			}
		}

		return r;
	}

	public List<LabeledValue<Quantity>> scaleEntries(List<LabeledValue<Quantity>> l) {
		List<LabeledValue<Quantity>> r = new ArrayList();
		for ( LabeledValue<Quantity> o : l ) {
			r.add( scaleEntry(o) );
		}
		return r;
	}

	public Quantity adjustSize(final Quantity value) {
		if (value == null) {
			return null;
		}
		// A null size passes through as null; otherwise the size is divided by the factor.
		return value.divide( Quantity.of( getFactor(), JtsDecimal.Precision.UNEXPECTED) );
	}

	public Fraction scaleFraction(final Fraction f) {
		if (f == null) {
			return null;
		}
		return f.divide( new Fraction( getFactor()));
	}

	public double unscaleDouble(double v) {
		// Invalid input becomes Double.MAX_VALUE instead of being divided.
		return StringUtils.isValid(v) ? v / getFactor() : Double.MAX_VALUE;
	}

	private void setFractionDigits(int digits) {
		// Setting both limits fixes the digit count, so shorter values are padded with trailing
		// zeros.
		m_decimalFormatter.setMaximumFractionDigits( digits);
		m_decimalFormatter.setMinimumFractionDigits( digits);
	}

	private void updateFractionDigits() {
		// Factor 100 gives exactly 2 digits and 1000 gives 3; factor 50 (log 1.70) is raised to 2,
		// and 250 (log 2.40) is rounded up to 3.
		double power = Math.log10( getFactor());
		// a factor that is no power of ten gets at least two digits
		if (power != (int) power) {
			power = Math.max( 2.0, power);
		}
		if (power != (int) power) {
			power = Math.ceil( power);
		}
		setFractionDigits( (int) power);
	}

	private String formatSize(Quantity val) {
		if (!Quantity.isValid( val)) {
			return StringUtils.NO_VALUE;
		}
		val = adjustSize( val );
		if (val != null) {
			// Fraction digits are used only when the factor is above 1 and the divided size is not
			// whole, e.g. 250 over factor 100 prints as 2.50; whole results use MarketRules size
			// formatting.
			if (getFactor() > 1.0 && !val.equals( Quantity.of( val.longValue() ))) {
				updateFractionDigits();
				return m_decimalFormatter.format( val);
			}
			return MarketRules.formatSize( val.longValue() );
		}
		return StringUtils.NO_VALUE;
	}

	private String formatQuantity(final double value) {
		// Values that isIntegral rejects give empty text rather than the no-value marker used
		// elsewhere.
		if (!isIntegral( value)) {
			return "";
		}

		double size = unscaleDouble( value );
		double scaleFactor = getFactor();
		// Same rule as formatSize: decimals only for a factor above 1 with a non-whole result.
		if (scaleFactor > 1.0 && (long) size != size) {
			updateFractionDigits();
			return m_decimalFormatter.format(size);
		}
		return MarketRules.formatSize( (long) size);
	}

	private LabeledValue<Quantity> scaleEntry(LabeledValue<Quantity> o) {
		Quantity quantity = adjustSize( o.getValue() );
		double scaleFactor = getFactor();
		if (scaleFactor > 1.0 && !quantity.equals( quantity.truncate() )) {
			updateFractionDigits();
			// Only the label is divided by the factor; the entry keeps the original unscaled
			// value.
			return new LabeledValue<Quantity>(o.getValue(), m_decimalFormatter.format( quantity));
		}
		return new LabeledValue<Quantity>(
				o.getValue(), MarketRules.formatSize( quantity.longValue()));
	}

	private static boolean isIntegral(double d) {
		return StringUtils.isDefined(d) && StringUtils.isDefined((int) d);
	}

	@Override
	public Number parse(String s, MarketRules rules) throws ParseException {
	  // Parses without rounding, and a validation failure (for example from a parent formatter) is
	  // reported as null.
	  try {
		return parse(   s, false, rules );
	  } catch (ValidationException ex) {
		return null;
	  }
	}

	@Override
	public double unscale(double value, MarketRules rules) {
	  try {
		return unscale(   value, false, rules );
	  } catch (ValidationException ex) {
		// A validation failure yields Double.MAX_VALUE, the same value unscaleDouble gives for
		// invalid input.
		return Double.MAX_VALUE;
	  }
	}

	@Override
	public Number parseWithoutLocation(String s, boolean round, MarketRules rules) throws ParseException, ValidationException {
	    return parsePrice( s, round, rules, true);
	}

	@Override
	public double unscaleWithoutLocation(double value, boolean round, MarketRules rules) throws ValidationException {
	        return unscalePrice( value, round, rules, true);
	}

	@Override
	public IPriceFormatter withContext(FormatterContext context) {
		// The same context returns this instance; otherwise the copy shares the size display and
		// holds a parent rebound to the new context. Grouping is copied across because the private
		// constructor does not set it.
		if (formatterContext == context) {
			return this;
		}
		FactorComboDisplay copy = new FactorComboDisplay(
							context, m_ec, m_factor, m_oneToOneCombo, m_secType, m_ibLocalSymbol, m_symbol,
							m_priceFormatter == null
							? m_priceFormatter : m_priceFormatter.withContext( context), m_sizeDisplay);
		copy.m_decimalFormatter.setGroupingUsed( m_decimalFormatter.isGroupingUsed());
		return copy;
	}

	/**
	 * Shared by all formatting methods and reconfigured before the calls that use it, so its digit
	 * settings are not stable between calls.
	 */
	private final NumberFormat m_decimalFormatter = jutils.Formats.createDecimalFormat(
			MarketRules.DECIMAL_PATTERN);

	private final Contract2 m_ec;
	/**
	 * Enabled and limited are plain flags kept here; nothing else in this class reads them.
	 */
	private boolean m_enabled;
	private boolean m_limited;

	@Override
	public String formatTicks(long ticks) {
		return formatPrice(ticks);
	}

	@Override
	public boolean getEnabled() {
		return m_enabled;
	}

	@Override
	public void setEnabled(boolean value) {
		m_enabled = value;
	}

	@Override
	public boolean isLimited() {
		return m_limited;
	}

	@Override
	public void setLimited(boolean value) {
		m_limited = value;
	}
	/**
	 * Consulted by getFactor only when no contract is held; withContext passes it on to the copy.
	 */
	private final double m_factor;
	private final boolean m_oneToOneCombo;
	private final ColumnFilter m_secType;
	private final String m_ibLocalSymbol;
	private final String m_symbol;
	private final ISizeDisplay m_sizeDisplay;
	private final IPriceFormatter m_priceFormatter;
	/**
	 * Decides through ignoresFactor whether getComboFactor drops the factor to 1.0.
	 */
	private final transient FormatterContext formatterContext;
}
