package com.ib.jolt.math;

import com.ib.jolt.util.DontObfuscate;

import java.math.BigDecimal;
import java.util.Objects;

/** BigDecimal utility methods */
@DontObfuscate
public class BigDecimals
{
  /**
   * This is null or compareTo==0 safe
   *
   * @param a number
   * @return true if it is null or zero
   */
  public static boolean isNullOrZero(BigDecimal a)
  {
    // compareTo ignores scale, so 0.00 counts as zero, where equals would not.
    return (a == null) ? true : BigDecimal.ZERO.compareTo(a) == 0;
  }
  
  /**
   * {@link BigDecimal#compareTo(BigDecimal)}
   * @param a number, must not be null
   * @return true if it is not null and zero
   */
  public static boolean isNonNullZero(BigDecimal a)
  {
    // A null value throws NullPointerException rather than returning false.
    Objects.requireNonNull(a, "value can not be null!");
    return (BigDecimal.ZERO.compareTo(a) == 0);
  }
  
  /**
   * This is null or compareTo==0 safe
   *
   * @param a number
   * @return  true if it is not null and zero
   */
  public static boolean isZero(BigDecimal a)
  {
    return (a != null && BigDecimal.ZERO.compareTo(a) == 0);
  }

  /**
   * This is null or compareTo==0 safe
   *
   * @param a number
   * @return  true if less than zero, false otherwise
   */
  public static boolean isNegative(BigDecimal a)
  {
    return (a != null && BigDecimal.ZERO.compareTo(a) > 0);
  }

  /**
   * This is null or compareTo==0 safe
   *
   * @param a number
   * @return  true if greater than zero, false otherwise 
   */
  public static boolean isPositive(BigDecimal a)
  {
    return (a != null && BigDecimal.ZERO.compareTo(a) < 0);
  }

  /**
   * This is null or compareTo==0 safe
   */
  public static boolean isEqualValue(BigDecimal a, BigDecimal b)
  {
    // Scale is ignored (2.0 equals 2.00). Any null gives false, even when both are null.
    return (a == null || b == null) ? false : a.compareTo(b) == 0;
  }
  
  /* helpers to translate between double and BigDecimal */
  public static Double toDouble(BigDecimal value) 
  {
    return (value == null) ? null : value.doubleValue();
  }
  
  public static double toDoubleValue(BigDecimal value)
  {
    return (value == null) ? Double.NaN : value.doubleValue();
  }
  
  public static BigDecimal fromDouble(Double value) 
  {
    // NaN maps to null like a missing value. valueOf goes through the double's string form, so 0.1
    // becomes exactly 0.1. An infinite value throws NumberFormatException.
    return (value == null || Double.isNaN(value)) ? null : BigDecimal.valueOf(value);
  }
  
  public static BigDecimal fromDoubleValue(double value)
  {
    return (Double.isNaN(value)) ? null : BigDecimal.valueOf(value);
  }
  

  
  /**
   * Check if the given BigDecimal has zero fractional part and we can use it as integer 
   * Note:For NULL value the method returns false
   * @param value - the value to check
   * @return true or false depend on input value fractional part, false if it is null  
   */
  public static boolean isIntegerValue(BigDecimal value) 
  {
    if (value == null)
      return false;
    
    // The check is done on the exact decimal value: 3.00 gives true, 2.50 gives false.
    return value.stripTrailingZeros().scale() <= 0;
  }

  /**
   * @param a number
   * @return true if it's is not null and not zero
   */
  public static boolean isNonZero(BigDecimal a)
  {
    return (a != null && BigDecimal.ZERO.compareTo(a) != 0);
  }
  
  public static String createPatternString(boolean acceptNegative, int maxFracts)
  {
    // -1 means no limit on integer digits.
    return createPatternString(acceptNegative, -1, maxFracts);
  }
  
  /**
   * Build text filter string that accepts up to maxInts digits before the decimal separator
   * and up to maxFracts digits after it.
   * @param acceptNegative true indicate to accept negative sign
   * @param maxInts maximum number of integer digits, negative for no limit
   * @param maxFracts maximum number of fraction digits, 0 for integers only, negative for no limit
   * @return string that can be passed as text filter pattern.
   **/
  public static String createPatternString(boolean acceptNegative, int maxInts, int maxFracts)
  {
    // Every count starts at 0, so empty and partial input match. Example (true, 3, 2):
    // -?\d{0,3}\.\d{0,2}|-?\d{0,3}(?!\.). A negative limit leaves {0,}, meaning unbounded.
    String pattern = ""; //$NON-NLS-1$
    boolean noFracts = maxFracts == 0;
    boolean iNoLimit = maxInts < 0;

    //accept always digits and negative mark
    if (noFracts == true)
      pattern = (acceptNegative ? "-?" : "") + "\\d{0," +(iNoLimit==true?"":maxInts) + "}(?!\\.)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    else
      pattern = "" //$NON-NLS-1$
        + (acceptNegative ? "-?" : "") + "\\d{0," + (iNoLimit == true ? "" : maxInts) + "}\\.\\d{0," + (maxFracts < 0 ? "" : maxFracts) + "}" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        + "|" +(acceptNegative ? "-?" : "") + "\\d{0," + (iNoLimit == true ? "" : maxInts) + "}(?!\\.)";  //$NON-NLS-2$ //$NON-NLS-3$
    return pattern;
  }

  /**
   * Checks whether first argument is equals (with some tolerance) to the second argument.
   * @param tolerance must be positive(means "greater than 0" this does not include 0). Use isEqualValue for 0 tolerance.
   * @return false if any of the values is null
   * @throws IllegalArgumentException if tolerance is null, zero or negative.
   */
  public static boolean isEqualsWithTolerance(BigDecimal value1, BigDecimal value2, BigDecimal tolerance)
  {
    // Tolerance is checked before the nulls, so a bad tolerance throws even when a value is null.
    if (! isPositive(tolerance))
      throw new IllegalArgumentException("Tolerance parameter must be positive! Use isEqualValue for 0 tolerance.");
    if (value1 == null || value2 == null)
      return false;
    // The bound is inclusive: |1.05 - 1.00| = 0.05 with tolerance 0.05 gives true.
    return tolerance.compareTo(value1.subtract(value2).abs()) >= 0;
  }
}
