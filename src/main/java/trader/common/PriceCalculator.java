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

	private PriceCalculator()
	{
	}

	private static DecimalFormat pattern( String pattern )
	{
		// DecimalFormat is not thread safe, so each call gets its own.
		return new DecimalFormat( pattern, SYMBOLS );
	}

	/** An amount with thousands separators and two to eight decimals; empty for no number. */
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

	/** A price without separators and with the decimals it needs, at least two. */
	public static String formatPrice( double price )
	{
		if ( Double.isNaN( price ) || Double.isInfinite( price ) )
		{
			return "";
		}
		return pattern( "0.00######" ).format( price );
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

	/** A price an order can carry: a finite number above zero. */
	public static boolean isValidPrice( double price )
	{
		return !Double.isNaN( price ) && !Double.isInfinite( price ) && price > 0 && price != Double.MAX_VALUE;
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
}
