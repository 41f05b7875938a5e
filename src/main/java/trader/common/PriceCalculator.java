package trader.common;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/** Formats, parses and checks prices and amounts shown in the tables and tickets. */
public final class PriceCalculator
{
	private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance( Locale.US );

	/** The label of the stop price of order types that name it otherwise: the trigger price. */
	public static final trader.common.tag.Tags ALT_STOP_LABEL = trader.common.tag.Tags.STOP_LIMIT_TRIGGER;

	private PriceCalculator()
	{
	}

	private static DecimalFormat pattern( String pattern )
	{
		// DecimalFormat is not thread safe, so each call gets its own.
		return new DecimalFormat( pattern, SYMBOLS );
	}

	/** An amount with thousands separators and two to eight decimals; empty for no number. */
	/** The strike of the instrument as text. */
	public static String c( jfix.Instrument instrument )
	{
		return format( instrument.getStrike() );
	}

	public static String format( double value )
	{
		if ( Double.isNaN( value ) || Double.isInfinite( value ) )
		{
			return "";
		}
		return pattern( "#,##0.00######" ).format( value );
	}

	/** The number in the text formatted as an amount; text that is no number comes back as is. */
	public static String format( String value )
	{
		if ( value == null || value.trim().isEmpty() )
		{
			return "";
		}
		Number number = parse( value );
		return number == null ? value : format( number.doubleValue() );
	}

	/** The number in the text formatted with the decimal pattern; text that is no number comes back as is. */
	public static String format( String value, String pattern )
	{
		if ( value == null || value.trim().isEmpty() )
		{
			return "";
		}
		Number number = parse( value );
		if ( number == null )
		{
			return value;
		}
		return pattern == null || pattern.isEmpty() ? format( number.doubleValue() ) : pattern( pattern ).format( number.doubleValue() );
	}

	/** A price without separators and with the decimals it needs, at least two. */
	/**
	 * The spread of the ask over the bid as text: the amount in the rules' format (the contract's
	 * rules when none are given), or for a percent mode the share of the midpoint; with a sign
	 * mode a positive spread gets a plus.
	 */
	public static String formatSpread( talnozo.MarketRules rules, jclient.Contract2 contract, jclient.record.ChangeMode mode, double ask, double bid )
	{
		double spread = ask - bid;
		if ( mode != null && mode.isPercent() )
		{
			double mid = ( ask + bid ) / 2;
			return mid == 0 ? "" : mode.format( spread / mid * 100 );
		}
		talnozo.MarketRules used = rules != null ? rules : contract != null ? contract.priceRules() : talnozo.MarketRules.DEFAULT;
		String text = used.format( spread, contract );
		boolean signed = mode == jclient.record.ChangeMode.ABSOLUTE_DEFAULT_SIGN || mode == jclient.record.ChangeMode.PERCENT_WITH_SIGN;
		return signed && spread > 0 && text != null && !text.isEmpty() ? "+" + text : text;
	}

	/**
	 * The change of the value against the contract's close of the prior day: the amount, or for a
	 * percent mode the change in percent of the close; Double.MAX_VALUE when the value or the close
	 * is not known (or the close is 0 for a percent).
	 */
	public static double calculateChange( jclient.Contract2 contract, jclient.record.ChangeMode mode, double value )
	{
		if ( contract == null || !jutils.StringUtils.isValid( value ) || value == Double.MAX_VALUE )
		{
			return Double.MAX_VALUE;
		}
		jclient.InstrumentState state = contract.getMarketData();
		if ( state == null || !state.hasClosePrice() )
		{
			return Double.MAX_VALUE;
		}
		double close = state.getClosePrice();
		if ( !jutils.StringUtils.isValid( close ) || close == Double.MAX_VALUE )
		{
			return Double.MAX_VALUE;
		}
		double change = value - close;
		if ( mode != null && mode.isPercent() )
		{
			return close == 0 ? Double.MAX_VALUE : change / Math.abs( close ) * 100;
		}
		return change;
	}

	/**
	 * Whether an offset price keeps to the order: it must be below the order's limit price when
	 * the order has one. An offset past it is logged under the label of the field it came from.
	 */
	public static boolean isWithinLimit( double price, jclient.Order order, String label )
	{
		double limit = order == null ? 0 : order.getLimitPrice();
		if ( !( limit > 0 ) || Double.isNaN( limit ) || limit == Double.MAX_VALUE || price < limit )
		{
			return true;
		}
		jutils.StringUtils.warn( label + ": offset " + price + " is not below the limit price " + limit );
		return false;
	}

	/**
	 * Whether the contract is priced across currencies for an account: its currency (the quoted
	 * one when the definition names none) differs from the account's base currency.
	 */
	public static boolean isCrossCurrency( jsecdef.DerivativeCacheEntry contract, String quoteCurrency, String baseCurrency )
	{
		String currency = contract == null || contract.getCurrency() == null || contract.getCurrency().trim().isEmpty()
				? quoteCurrency : contract.getCurrency();
		if ( currency == null || baseCurrency == null || currency.trim().isEmpty() || baseCurrency.trim().isEmpty() )
		{
			return false;
		}
		return !currency.trim().equalsIgnoreCase( baseCurrency.trim() );
	}

	/**
	 * Writes a volume counted in size increments (so 25 at an increment of 100 is 2,500) in the
	 * format asked for, else in the column's format, else in full digits. An increment below one
	 * counts as one.
	 */
	public static String formatVolume( int sizeIncrement, long volume, jclient.VolumeFormatType type,
			jclient.VolumeFormatType columnFormat )
	{
		jclient.VolumeFormatType format = type != null ? type
				: columnFormat != null ? columnFormat : jclient.VolumeFormatType.PLAIN;
		return format.format( (double) volume * Math.max( 1, sizeIncrement ) );
	}

	/**
	 * Writes an FX volume valued in the term currency: the volume, scaled by the contract's volume
	 * multiplier, times the term rate, in the format asked for, else in the column's format. While
	 * the rate is unknown the volume itself is written; an unknown volume gives "".
	 */
	public static String formatFxVolume( jclient.Contract2 contract, long volume, double term,
			jclient.VolumeFormatType type, jclient.VolumeFormatType columnFormat )
	{
		if ( volume < 0 || volume == Long.MAX_VALUE )
		{
			return "";
		}
		jclient.VolumeFormatType format = type != null ? type
				: columnFormat != null ? columnFormat : jclient.VolumeFormatType.PLAIN;
		double amount = (double) volume * ( jclient.Contract2.isNull( contract ) ? 1 : contract.getVolumeMultiplier() );
		boolean priced = !Double.isNaN( term ) && !Double.isInfinite( term ) && term != Double.MAX_VALUE;
		return format.format( priced ? amount * term : amount );
	}

	public static String formatPrice( double price )
	{
		if ( Double.isNaN( price ) || Double.isInfinite( price ) )
		{
			return "";
		}
		return pattern( "0.00######" ).format( price );
	}

	/** The price as the market rules print it for the contract; null when the price is not valid. */
	public static String formatPrice( talnozo.MarketRules rules, double price, jclient.Contract2 contract )
	{
		if ( !jutils.StringUtils.isValid( price ) )
		{
			return null;
		}
		talnozo.MarketRules used = rules != null ? rules : contract != null ? contract.getMarketRules() : talnozo.MarketRules.DEFAULT;
		return used.formatPrice( price, contract );
	}

	/** A size of the instrument with as many decimals as its quantities may have. */
	public static String format( jclient.Instrument2 instrument, double value )
	{
		if ( instrument == null || Double.isNaN( value ) || Double.isInfinite( value ) )
		{
			return formatQuantity( value );
		}
		final int decimals = instrument.getQuantityPrecision();
		return pattern( decimals <= 0 ? "#,##0" : "#,##0." + "#".repeat( decimals ) ).format( value );
	}

	public static String format( jclient.Instrument2 instrument, jutils.Quantity value )
	{
		return jutils.Quantity.isValid( value ) ? format( instrument, value.doubleValue() ) : "";
	}

	/**
	 * The value (e.g. the strike of a spread matrix column) shown as a price of the instrument: as
	 * the instrument's market rules print it when it has rules, else as a plain price; empty for a
	 * null value.
	 */
	public static String toSpreadPrice( jclient.Contract2 instrument, Double value )
	{
		if ( value == null )
		{
			return "";
		}
		talnozo.MarketRules rules = instrument == null ? null : instrument.getFormatter();
		return rules != null ? rules.format( value.doubleValue() ) : format( value.doubleValue() );
	}

	/**
	 * The price as the order's contract shows it, through the market rules (the contract's own
	 * when none are given), followed by the contract's currency when withCurrency is set; empty
	 * for a price that is not valid.
	 */
	public static String format( talnozo.MarketRules rules, double price, jclient.Order order, boolean withCurrency )
	{
		if ( !jutils.StringUtils.isValid( price ) )
		{
			return "";
		}
		jclient.Contract2 contract = order == null ? null : order.getContract();
		String text;
		if ( rules != null )
		{
			text = contract != null ? rules.formatPrice( price, contract ) : rules.format( price );
		}
		else
		{
			text = contract != null ? format( contract, price ) : format( price );
		}
		if ( withCurrency && contract != null && contract.getCurrencyCode() != null && !text.isEmpty() )
		{
			text = text + " " + contract.getCurrencyCode();
		}
		return text;
	}

	/** The price as the contract's market rules print it; empty without a contract or a valid price. */
	public static String format( jclient.Contract2 contract, double price )
	{
		if ( contract == null || !jutils.StringUtils.isValid( price ) )
		{
			return "";
		}
		return contract.getMarketRules().formatPrice( price, contract );
	}

	/**
	 * The size as the formatter writes it: without fractions for whole-sized contracts, else with
	 * its significant fraction digits; empty when the size is not valid.
	 */
	public static String format( jclient.Contract2 contract, jutils.Quantity value,
			java.util.function.BiFunction<jutils.Quantity, talnozo.JMarketRule$SizeFormattingMode, String> formatter )
	{
		talnozo.JMarketRule$SizeFormattingMode mode = jclient.Contract2.isIntegerSized( contract )
				? talnozo.JMarketRule$SizeFormattingMode.HIDE_FRACTIONS
				: talnozo.JMarketRule$SizeFormattingMode.SHOW_ONLY_SIGNIFICANT_FRACTIONS;
		return jutils.Quantity.isValid( value ) ? formatter.apply( value, mode ) : "";
	}

	/** A whole size of the contract, e.g. a depth level's size, as the contract's sizes are written. */
	public static String formatSize( jclient.Contract2 contract, int value )
	{
		return contract == null ? formatQuantity( (double) value ) : pattern( "#,##0" ).format( value );
	}

	/** A quantity of the contract with as many decimals as its quantities may have; empty when not valid. */
	public static String formatQuantity( jclient.Contract2 contract, jutils.Quantity value )
	{
		if ( !jutils.Quantity.isValid( value ) )
		{
			return "";
		}
		if ( contract == null || !contract.allowsFractions() )
		{
			return contract == null ? formatQuantity( value.doubleValue() ) : pattern( "#,##0" ).format( value.doubleValue() );
		}
		return pattern( "#,##0.####" ).format( value.doubleValue() );
	}

	/** A size: whole numbers without decimals, fractions with up to four. */
	public static String formatQuantity( double quantity )
	{
		if ( Double.isNaN( quantity ) || Double.isInfinite( quantity ) )
		{
			return "";
		}
		return pattern( "#,##0.####" ).format( quantity );
	}

	/**
	 * A position size of the contract as a size is written; empty without a contract or for
	 * Double.MAX_VALUE, which marks "no position".
	 */
	public static String formatPosition( jclient.Contract2 contract, double position )
	{
		if ( contract == null || position == Double.MAX_VALUE )
		{
			return "";
		}
		return formatQuantity( position );
	}

	/** The number in the text, with or without separators; null where it is none. */
	public static Number parse( String text )
	{
		if ( text == null )
		{
			return null;
		}
		String clean = text.trim().replace( ",", "" );
		if ( clean.isEmpty() )
		{
			return null;
		}
		try
		{
			return new BigDecimal( clean );
		}
		catch ( NumberFormatException e )
		{
			try
			{
				return pattern( "#,##0.###" ).parse( text.trim() );
			}
			catch ( ParseException pe )
			{
				return null;
			}
		}
	}

	/** The number in the text; NaN where it is none. */
	public static double parseValue( String text )
	{
		Number n = parse( text );
		return n == null ? Double.NaN : n.doubleValue();
	}

	/**
	 * A price typed for the contract, read with its market rules (plainly without them); strict
	 * rejects text that is no price rather than reading it as NaN.
	 */
	public static double parse( talnozo.MarketRules rules, String text, syvivio.OrderType type, jclient.Contract2 contract, boolean strict ) throws ValidationException
	{
		double value = rules != null ? rules.parsePrice( text ) : parseValue( text );
		if ( strict && Double.isNaN( value ) )
		{
			throw new ValidationException( "Not a price: " + text );
		}
		return value;
	}

	/**
	 * A price typed for the order, read with the market rules at its price; text that is no price
	 * fails the session's order data check and is reported over the component.
	 */
	public static double parse( String text, jclient.Order order, java.awt.Component component ) throws ValidationException
	{
		try
		{
			return parse( order.getPriceLevel(), text, order.getOrderType(), order.getContract(), true );
		}
		catch ( ValidationException e )
		{
			jclient.ClientContext.getInstance().orders().dataCheck().setFailed( true );
			throw new ValidationException( e.getMessage(), component );
		}
	}

	/** A price of the kind: currency pairs with five decimals, others as plain prices. */
	public static String format( jfix.ColumnFilter kind, double value )
	{
		if ( kind == jfix.ColumnFilter.CASH && !Double.isNaN( value ) && !Double.isInfinite( value ) )
		{
			return pattern( "#,##0.00000" ).format( value );
		}
		return format( value );
	}

	/** The price rounded to the ticks of the rules; as is without rules or without a price. */
	public static double computePrice( jfix.ColumnFilter kind, talnozo.MarketRules rules, double price )
	{
		if ( rules == null || Double.isNaN( price ) || Double.isInfinite( price ) || kind == jfix.ColumnFilter.INDEX )
		{
			return price;
		}
		return rules.roundPrice( price );
	}

	/** The price rounded to the ticks of the rules; as is without rules or without a price. */
	public static double round( talnozo.MarketRules rules, double price )
	{
		if ( rules == null || Double.isNaN( price ) || Double.isInfinite( price ) )
		{
			return price;
		}
		return rules.roundPrice( price );
	}

	/**
	 * The distance of a stop limit order's limit from its stop, on the side the limit lies for the
	 * order's side (above the stop for a buy, below for a sell); Double.MAX_VALUE where the type has
	 * no such pair or a price is missing.
	 */
	public static double limitOffset( syvivio.OrderType type, char side, double stopPrice, double limitPrice )
	{
		if ( type == null || !type.isStopLimitType() || !jutils.StringUtils.isValid( stopPrice ) || !jutils.StringUtils.isValid( limitPrice ) )
		{
			return Double.MAX_VALUE;
		}
		return side == jclient.Order.SELL ? stopPrice - limitPrice : limitPrice - stopPrice;
	}

	/**
	 * The limit price of an order pegged to its stop (aux) price: the limit price offset past the stop
	 * in the direction the order trades (below for a sell, above for a buy), rounded to the rules.
	 * Double.MAX_VALUE where the stop or the offset is missing or the type takes no offset.
	 */
	public static double calculateLimitPrice( syvivio.OrderType type, talnozo.MarketRules rules, char side, double auxPrice, double offset )
	{
		if ( type == null || !type.supportsPriceOffset() || !jutils.StringUtils.isValid( auxPrice ) || !jutils.StringUtils.isValid( offset ) )
		{
			return Double.MAX_VALUE;
		}
		double price = side == jclient.Order.SELL ? auxPrice - offset : auxPrice + offset;
		return rules != null ? round( rules, price ) : price;
	}

	/**
	 * The stop price of a trailing order trailing from the base price by the amount: below the base
	 * for a sell, above it for a buy; the amount is a percent of the base for the percent unit.
	 * Double.MAX_VALUE where the base or the amount is missing.
	 */
	public static double trailingStopPrice( jclient.Order order, syvivio.OrderType type, double basePrice, double amount, char side, String unit )
	{
		if ( !jutils.StringUtils.isValid( basePrice ) || !jutils.StringUtils.isValid( amount ) )
		{
			return Double.MAX_VALUE;
		}
		double distance = norrivio.attribs.TrailingUnit.PERCENT.equals( unit ) ? basePrice * amount / 100 : amount;
		double price = side == jclient.Order.SELL ? basePrice - distance : basePrice + distance;
		return order != null && order.getMarketRules() != null ? round( order.getMarketRules(), price ) : price;
	}

	/** The state's current price for the use; Double.MAX_VALUE when there is none. */
	public static double getPrice( jclient.InstrumentState state, jclient.Record.PriceUsage usage )
	{
		return state == null ? Double.MAX_VALUE : price( state.getSnapshot(), usage );
	}

	/** The factor turning the prices the server sends for the state's contract into shown prices: one over its price magnifier. */
	public static double getPriceScale( jclient.InstrumentState state )
	{
		return state == null || state.getContract() == null ? 1 : 1.0 / state.getContract().getPriceMagnifier();
	}

	/**
	 * The last traded price of the contract's snapshot; for a contract that shows no trades (as
	 * cash) the midpoint. Double.MAX_VALUE when there is none.
	 */
	public static double lastPrice( jclient.record.TickSnapshot snapshot, jclient.Contract2 contract )
	{
		if ( snapshot == null )
		{
			return Double.MAX_VALUE;
		}
		if ( snapshot.hasLast() )
		{
			return snapshot.getLastPrice();
		}
		boolean noTrades = contract != null && contract.getFilter() != null && contract.getFilter().isCash();
		if ( noTrades && snapshot.hasBid() && snapshot.hasAsk() )
		{
			return ( snapshot.getBid() + snapshot.getAsk() ) / 2;
		}
		return Double.MAX_VALUE;
	}

	/**
	 * The price a candle of the snapshot opens at: the session's open, else the previous close;
	 * Double.MAX_VALUE when neither is known. The multiplier is the quote unit of the state's price
	 * rules; the snapshot's open and close are already quoted in it, as its last, high and low are,
	 * so they are compared as they are.
	 */
	public static double adjustedPrice( jclient.record.TickSnapshot snapshot, double multiplier )
	{
		if ( snapshot == null )
		{
			return Double.MAX_VALUE;
		}
		double price = snapshot.hasOpenPrice() ? snapshot.getOpenPrice() : snapshot.hasClose() ? snapshot.getClosePrice() : Double.MAX_VALUE;
		if ( price == Double.MAX_VALUE || Double.isNaN( price ) || Double.isInfinite( price ) )
		{
			return Double.MAX_VALUE;
		}
		return price;
	}

	/** The snapshot's price for the use, as the snapshot reads it; Double.MAX_VALUE when there is none. */
	public static double price( jclient.record.TickSnapshot snapshot, jclient.Record.PriceUsage usage )
	{
		double price = snapshot == null ? Double.NaN : snapshot.getPrice( usage );
		return Double.isNaN( price ) || Double.isInfinite( price ) ? Double.MAX_VALUE : price;
	}

	/** A price an order can carry: a finite number above zero. */
	public static boolean isValidPrice( double price )
	{
		return !Double.isNaN( price ) && !Double.isInfinite( price ) && price > 0 && price != Double.MAX_VALUE;
	}

	/**
	 * A price an order of the contract can carry: a finite number on the rules' price grid, above
	 * zero unless nonPositiveAllowed (combo prices may be zero or below).
	 */
	public static boolean isValidPrice( double price, talnozo.MarketRules rules, boolean nonPositiveAllowed )
	{
		if ( Double.isNaN( price ) || Double.isInfinite( price ) || Math.abs( price ) == Double.MAX_VALUE )
		{
			return false;
		}
		if ( !nonPositiveAllowed && price <= 0 )
		{
			return false;
		}
		return rules == null || Math.abs( rules.round( price ) - price ) < 1e-9;
	}

	/**
	 * The gap between the previous close and the open: the difference, or in percent of the close.
	 * NaN where a price is missing or the close is zero for a percentage.
	 */
	public static double computeGap( boolean percent, double close, double open )
	{
		if ( !isValidPrice( close ) || !isValidPrice( open ) )
		{
			return Double.NaN;
		}
		double gap = open - close;
		return percent ? gap / close * 100.0 : gap;
	}

	/** Price source that calcPrice may be told not to use: the order's limit price. */
	/**
	 * The calculator row of the order defaults: the order size the typed size gives at the default
	 * size increment (price) and, for fractional sizes, the smallest fraction (quantity). The size
	 * is rounded to the nearest increment, then to the fraction step, or to a whole number when the
	 * kind is not fractional; the formatter shows the result, with fractions only for fractional
	 * kinds. Empty when the size is not a valid non-negative number.
	 */
	public static String calculate( jutils.Quantity price, jutils.Quantity quantity, jfix.ColumnFilter kind, jutils.Quantity size,
			java.util.function.BiFunction<jutils.Quantity, talnozo.JMarketRule$SizeFormattingMode, String> formatter )
	{
		if ( formatter == null || !jutils.Quantity.isValid( size ) || size.signum() < 0 )
		{
			return "";
		}
		jutils.Quantity total = size;
		if ( jutils.Quantity.isPositive( price ) )
		{
			total = jutils.Quantity.round( total, price );
		}
		boolean fractional = kind == jfix.ColumnFilter.FRACTIONAL;
		if ( fractional )
		{
			if ( jutils.Quantity.isPositive( quantity ) )
			{
				total = jutils.Quantity.round( total, quantity );
			}
		}
		else
		{
			total = jutils.Quantity.round( total, 0 );
		}
		String text = formatter.apply( total, fractional
				? talnozo.JMarketRule$SizeFormattingMode.SHOW_ONLY_SIGNIFICANT_FRACTIONS
				: talnozo.JMarketRule$SizeFormattingMode.HIDE_FRACTIONS );
		return text == null ? "" : text;
	}

	public static final String LIMIT_PRICE = "LIMIT";
	/** Price source that calcPrice may be told not to use: the last trade price. */
	public static final String LAST_PRICE = "LAST";
	/** Price source that calcPrice may be told not to use: the previous close. */
	public static final String CLOSE_PRICE = "CLOSE";

	/** A calculated price or amount; Double.MAX_VALUE with an error text when there is none. */
	public static final class Result
	{
		private final double value;
		private final String errorText;

		private Result( double value, String errorText )
		{
			this.value = value;
			this.errorText = errorText;
		}

		public double getValue()
		{
			return value;
		}

		public boolean isValid()
		{
			return value != Double.MAX_VALUE && !Double.isNaN( value );
		}

		/** Why there is no value; null when there is one. */
		public String getErrorText()
		{
			return errorText;
		}
	}

	/** Joins two error texts with "; "; a missing text gives the other one. */
	/** The text of a calculation error; null for none. */
	public static String describeError( feature.evrule.CalculationError error )
	{
		return error == null ? null : error.getText();
	}

	public static String appendError( String errors, String error )
	{
		if ( errors == null || errors.isEmpty() )
		{
			return error;
		}
		if ( error == null || error.isEmpty() )
		{
			return errors;
		}
		return errors + "; " + error;
	}

	/** The strike of an option; Double.MAX_VALUE for other contracts or when it has none. */
	public static double getStrike( jclient.Contract2 contract )
	{
		if ( contract == null || !contract.isOption() )
		{
			return Double.MAX_VALUE;
		}
		double strike = contract.getStrike();
		return isValidPrice( strike ) ? strike : Double.MAX_VALUE;
	}

	/** Same as getStrike. */
	public static double getStrikePrice( jclient.Contract2 contract )
	{
		return getStrike( contract );
	}

	/** The strike of the contract the view shows as text; empty when it has none. */
	public static String formatStrike( jfix.ExchangeInfo info )
	{
		return info instanceof jclient.Contract2 ? contractStrike( (jclient.Contract2) info ) : "";
	}

	/**
	 * The value of the order at its contract's market price (see calculatePrice). With
	 * USE_REALTIME_DATA_ONLY a contract without live data gets no price; the other strategies also
	 * take delayed or frozen data. Orders for an excluded symbol get no price.
	 */
	public static trader.order.PriceResult calculate( jclient.Order order, PriceUtilities.PriceFetchStrategy strategy,
			java.util.Collection<String> excludedSymbols )
	{
		if ( order == null || order.getContract() == null )
		{
			return trader.order.PriceResult.none();
		}
		if ( excludedSymbols != null && excludedSymbols.contains( order.getSymbol() ) )
		{
			return trader.order.PriceResult.none();
		}
		jclient.Contract2 contract = order.getContract();
		boolean realtime = contract.isRealtime() && !contract.isDelayed() && !contract.isFrozen();
		if ( strategy == PriceUtilities.PriceFetchStrategy.USE_REALTIME_DATA_ONLY && !realtime )
		{
			return trader.order.PriceResult.none();
		}
		double unit = calculatePrice( contract );
		if ( !isValidPrice( unit ) )
		{
			return trader.order.PriceResult.none();
		}
		double quantity = order.getQuantity() == null ? 0 : order.getQuantity().doubleValue();
		double multiplier = contract.getMultiplier() > 0 ? contract.getMultiplier() : 1;
		return new trader.order.PriceResult( unit, unit * quantity * multiplier, realtime );
	}

	/**
	 * The price the contract is valued at: its last price, else its bid/ask midpoint;
	 * Double.MAX_VALUE when neither is known.
	 */
	public static double calculatePrice( jclient.Contract2 contract )
	{
		if ( contract == null )
		{
			return Double.MAX_VALUE;
		}
		double last = contract.getPrice();
		if ( isValidPrice( last ) )
		{
			return last;
		}
		double mid = contract.hasData() ? contract.getMid() : Double.MAX_VALUE;
		return isValidPrice( mid ) ? mid : Double.MAX_VALUE;
	}

	/**
	 * Whether an offset from a price can be added to the order's price: a positive amount on the
	 * price grid of the order's market rules. The component is the editor the offset was typed in.
	 */
	public static boolean isValidOffset( double offset, jclient.Order order, java.awt.Component component )
	{
		return isValidPrice( offset, order == null ? null : order.getPriceLevel(), false );
	}

	/**
	 * A price typed in the field for the contract, read with the market rules; text that is no
	 * price is reported over the field.
	 */
	public static double parsePrice( talnozo.MarketRules rules, String text, trader.common.document.JtsTextField field, jclient.Contract2 contract, boolean strict ) throws ValidationException
	{
		try
		{
			return parse( rules, text, null, contract, strict );
		}
		catch ( ValidationException e )
		{
			throw new ValidationException( e.getMessage(), field );
		}
	}

	/** The strike of the order's contract as export text; empty when it has none. */
	public static String orderStrike( jclient.Order order )
	{
		return contractStrike( order == null ? null : order.getContract() );
	}

	/** The contract's strike as export text; empty when it has none. */
	public static String contractStrike( jclient.Contract2 contract )
	{
		double strike = contract == null ? Double.MAX_VALUE : contract.getStrike();
		return isValidPrice( strike ) ? BigDecimal.valueOf( strike ).stripTrailingZeros().toPlainString() : "";
	}

	/**
	 * The price one unit of the order trades at: its limit price when it has one, otherwise the
	 * market price the strategy picks. Sources in the excluded set (LIMIT_PRICE, LAST_PRICE,
	 * CLOSE_PRICE) are not used.
	 */
	public static Result calcPrice( jclient.Order order, PriceUtilities.PriceFetchStrategy strategy, java.util.Set<Object> excluded )
	{
		if ( order == null || order.getContract() == null )
		{
			return new Result( Double.MAX_VALUE, "No order" );
		}
		java.util.Set<Object> skip = excluded == null ? java.util.Collections.emptySet() : excluded;
		if ( !skip.contains( LIMIT_PRICE ) && isValidPrice( order.getLimitPrice() ) )
		{
			return new Result( order.getLimitPrice(), null );
		}
		jclient.InstrumentState state = order.getContract().getMarketData();
		if ( state == null )
		{
			return new Result( Double.MAX_VALUE, "No market data" );
		}
		double price = Double.MAX_VALUE;
		PriceUtilities.PriceFetchStrategy s = strategy == null ? PriceUtilities.PriceFetchStrategy.USE_REALTIME_DELAYED_OR_FROZEN : strategy;
		switch ( s )
		{
		case AGGRESSIVE_STRATEGY:
			// the far side of the spread: a buy pays the ask, a sell gets the bid
			price = order.isBuy() ? state.getAsk() : state.getBid();
			break;
		case USE_REALTIME_DATA_ONLY:
			if ( state.isDelayed() || state.isFrozen() )
			{
				return new Result( Double.MAX_VALUE, "No real-time market data" );
			}
			break;
		default:
			break;
		}
		if ( !isValidPrice( price ) && !skip.contains( LAST_PRICE ) )
		{
			price = state.getLast();
		}
		if ( !isValidPrice( price ) && !skip.contains( CLOSE_PRICE ) && s != PriceUtilities.PriceFetchStrategy.USE_REALTIME_DATA_ONLY )
		{
			price = state.getClosePrice();
		}
		return isValidPrice( price ) ? new Result( price, null ) : new Result( Double.MAX_VALUE, "No price" );
	}

	/**
	 * The order's total: calcPrice times the order's size, times the contract multiplier when
	 * asked.
	 */
	public static Result calcOrderPrice( jclient.Order order, PriceUtilities.PriceFetchStrategy strategy, java.util.Set<Object> excluded, boolean useMultiplier )
	{
		Result price = calcPrice( order, strategy, excluded );
		if ( !price.isValid() )
		{
			return price;
		}
		double size = order.getQuantity() == null ? Double.NaN : order.getQuantity().toDouble();
		if ( Double.isNaN( size ) )
		{
			return new Result( Double.MAX_VALUE, "No size" );
		}
		double multiplier = useMultiplier ? order.getContract().getMultiplier() : 1.0;
		if ( !isValidPrice( multiplier ) )
		{
			multiplier = 1.0;
		}
		return new Result( price.getValue() * Math.abs( size ) * multiplier, null );
	}

	/**
	 * The strike as compared between contracts: for options, rounded to eight decimals so that
	 * float noise does not tell equal strikes apart; other kinds have no strike and give 0.
	 */
	public static double normalizeStrike( jfix.ColumnFilter secType, double strike )
	{
		if ( secType == null || Double.isNaN( strike ) || Double.isInfinite( strike ) || strike == Double.MAX_VALUE )
		{
			return 0;
		}
		String code = secType.getCode();
		if ( !"OPT".equals( code ) && !"FOP".equals( code ) )
		{
			return 0;
		}
		return new BigDecimal( strike ).setScale( 8, java.math.RoundingMode.HALF_UP ).doubleValue();
	}

	/** Base prices set by the user, by the key of the contract's price record; changes are figured against them where a layout allows. */
	private static final java.util.Map<String, Double> customBases = new java.util.concurrent.ConcurrentHashMap<>();

	/** Sets the base price the change of the contract under the key is figured against; an invalid price clears it. */
	public static void setCustomBase( String priceKey, double basePrice )
	{
		if ( priceKey == null )
		{
			return;
		}
		if ( isValidPrice( basePrice ) )
		{
			customBases.put( priceKey, basePrice );
		}
		else
		{
			customBases.remove( priceKey );
		}
	}

	/** Whether the change of the contract under the key is figured against a custom base in the layout. */
	public static boolean isCustomBase( String priceKey, jcolumn.Layout layout )
	{
		return priceKey != null && layout != null && jcolumn.Layout.usesCustomBase( layout ) && customBases.containsKey( priceKey );
	}

	/** The base the change is figured against: the custom base set for the key, else the snapshot's close. */
	public static double getBasePrice( jclient.record.TickSnapshot snapshot, String priceKey )
	{
		Double base = priceKey == null ? null : customBases.get( priceKey );
		if ( base != null )
		{
			return base;
		}
		return snapshot == null ? Double.MAX_VALUE : snapshot.getBasePrice();
	}

	/** The change of the snapshot's last price from the base of the key, written in the mode; null without both prices. */
	public static String formatChange( String priceKey, jclient.record.ChangeMode mode, jclient.record.TickSnapshot snapshot )
	{
		if ( snapshot == null || !snapshot.hasLast() )
		{
			return null;
		}
		double base = getBasePrice( snapshot, priceKey );
		if ( !isValidPrice( base ) )
		{
			return null;
		}
		double change = snapshot.getLastPrice() - base;
		if ( mode.isPercent() )
		{
			if ( base == 0 )
			{
				return null;
			}
			change = change / base * 100.0;
		}
		return mode.format( change );
	}

    /** Whether the layout shows the contract's mid price in its last price cells (mid-price mode). */
    public static boolean isMidPriceMode(jclient.Contract2 contract, jcolumn.Layout layout) {
        return layout != null && layout.usesMidPrice() && !jclient.Contract2.isNull(contract);
    }

    /**
     * The price of the contract from the prices given: for a combo the legs' prices times their
     * ratios (sold legs taken off), else the contract's own price; times the scale factor, as the
     * contract prints prices (rounded to its tick when asked). Null when a price is missing.
     */
    public static String formatLegsPrice(jclient.Contract2 contract, java.util.function.ToDoubleFunction<jclient.Contract2> prices,
                                         boolean rounded, double scaleFactor) {
        if (jclient.Contract2.isNull(contract) || prices == null) {
            return null;
        }
        double total;
        if (contract.hasLegs()) {
            total = 0;
            for (jalrorio.ComboLeg leg : contract.getLegs()) {
                double p = prices.applyAsDouble(leg.getContract());
                if (!jclient.InstrumentState.isValidValue(p)) {
                    return null;
                }
                double part = p * Math.max(1, leg.getRatio());
                total += leg.isBuy() ? part : -part;
            }
        } else {
            total = prices.applyAsDouble(contract);
            if (!jclient.InstrumentState.isValidValue(total)) {
                return null;
            }
        }
        total *= scaleFactor;
        talnozo.MarketRules rules = contract.getPriceRules();
        if (rules == null) {
            return format(total);
        }
        return rules.formatPrice(rounded ? rules.roundToTick(total) : total, contract);
    }
}
