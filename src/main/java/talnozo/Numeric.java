package talnozo;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import jutils.Quantity;
import jutils.StringUtils;

/**
* Provides Numeric object functionality which is null-pointer safe.
* <p>
* {@link ForwardingNumeric} and {@link LazyNumeric} implement this interface.
* <p>
* Important: toDouble() will not guarantee the precision of the returned value which ultimately is a
* numerator / denominator.
**/
public interface Numeric
{
	/** Placeholder that contains nothing, so this Numeric.hasValue() always returns false and toDouble() always returns 0 */
	Numeric EMPTY = new LazyNumeric();
	
	/** 
	* numerator of a fraction. 
	*/
	public long getNumerator(); 

	/** 
	* Denominator of a fraction numerator/denominator. 
	*/
	public long getDenominator();
	
	/** 
	* returns true if this contains a numeric value
	* <p> 
	* Alternatively, to deal with possible null Numeric use static 
	* Numeric.isSet(Numeric).
	*/
	public boolean hasValue();
	
	/**
	* Converts this object to double.
	*/
	@Deprecated public double toDouble();
	
	/** Converts to {@link Quantity} */
	public Quantity toFraction();
	
    /**
    Tests a {@code Numeric} object for null or no-value
    */
    public static boolean isSet(final Numeric number){ return number != null && number.hasValue(); }
    
    /** 
    * Returns number of significant decimal digits; returns {@code Integer.MAX_VALUE} if this has no value
    */
    public default int digitCount(){ return hasValue() ? Fraction.decimalDigitCount(Fraction.from(this)) : Integer.MAX_VALUE; }
    
    /** The value as double, for callers that use the Number naming */
    public default double doubleValue(){ return toDouble(); }

    public default double getValue(){ return toDouble(); }

    /** Tests a double for a usable value: finite and not the no-value marker Double.MAX_VALUE */
    public static boolean isValid(final double value){ return !Double.isNaN(value) && !Double.isInfinite(value) && value != Double.MAX_VALUE; }

    /** Whether the number is set and its value is a valid one. */
    public static boolean isValid(final Numeric number){ return isSet(number) && isValid(number.toDouble()); }

    /** The number as a quantity. */
    public default Quantity getQuantity(){ return toFraction(); }

    /** True when the number is set and has an exact decimal form */
    public static boolean isPrecise(final Numeric number){ return isSet(number) && number.digitCount() != Integer.MAX_VALUE; }

    /** Returns true is this is zero */
    public default boolean isZero(){ return hasValue() && getNumerator() == 0; }
    
    /** Returns true is this has a value and either positive or negative */
    public default boolean hasSign(){ return hasValue() && getNumerator() != 0; }
    
    /** Returns true is this is greater than zero */
    public default boolean isPositive(){ return hasValue() && getNumerator() > 0; }
    
    /** Returns true is this less than zero */
    public default boolean isNegative(){ return hasValue() && getNumerator() < 0; }
    
    /** Returns true is this can be displayed as an integer, for example 5/1, 3 or 3/3  */
    public default boolean isInteger(){ return hasValue() ? (getDenominator() == 1 || (getNumerator() % getDenominator()) == 0) : false; }
    
    /** Current convention for numeric format */
    public default String format(){ return toDecimal(); }

    /** Formats with the given number of decimals. */
    public default String format(final int digits){ return toScaledString(digits); }
    
    /** Formats this, or returns the no-value text if this has no value */
    public default String toDisplayString(){ return hasValue() ? format() : StringUtils.NO_VALUE; }
    
    /** Compares to another fraction; returns true if two doubles converted from Fractions are equal */
    public default boolean isEqualTo(final Numeric other){ return this == other ? true : (other == null ? false : (this instanceof Fraction && other instanceof Fraction) ? equals(other) : StringUtils.nearlyEqual(toDouble(), other.toDouble(), 0.000000001)); }

    /** Converts to string with given number of decimals */
    public default String toScaledString(final int digits)
    {
        // The result is rounded half up to the given scale. For example, 1/8 with 2 digits gives
        // 0.125, which becomes "0.13".
        return hasValue() ? new BigDecimal(getNumerator()).divide(new BigDecimal(getDenominator()), digits, RoundingMode.HALF_UP).toPlainString() : StringUtils.NO_VALUE; 
    }
    
    /** Converts to a decimal string */
    public default String toDecimal()
    {
        // A value-less number returns here before dividing, so the zero denominator of LazyNumeric
        // never reaches the division.
        if(hasValue() == false) return StringUtils.NO_VALUE;
        final BigDecimal numerator = new BigDecimal(getNumerator());
        final BigDecimal denominator = new BigDecimal(getDenominator());
        try
        {
            // DECIMAL128 keeps 34 significant digits, so 1/3 gives "0." followed by thirty-four 3s
            // rather than throwing on a non-terminating expansion.
            final BigDecimal fraction = numerator.divide(denominator,MathContext.DECIMAL128);
            return(fraction.toPlainString() );
        }
        catch(ArithmeticException e)
        {
            // Reached when the denominator is zero.
            return StringUtils.NO_VALUE;
        }
    }
    
    /**
     * A null or value-less number gives the literal "unknown" here, unlike toDecimal, which gives
     * the no-value text.
     */
    public static String toStringOrUnknown(final Numeric a){ return Numeric.isSet(a) ? a.toDecimal() : "unknown"; }

	/** The value as a double; see toDouble(). */
	default double asDouble()
	{
		return toDouble();
	}
}
