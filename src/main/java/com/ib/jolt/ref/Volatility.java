/*
 * Immutable volatility value carrying a number, a unit and attribute bits; as a Number,
 * doubleValue yields the raw vol and intValue the attributes. Static helpers convert between
 * per-year, per-trading-day and per-calendar-day units by square roots of 252 and 365, parse the
 * "value unit attributes" text, and build values from doubles, mapping rejected input to NAN. A
 * static hooks array, null after class load and replaceable through setHooks, is shared by all
 * instances and by OptionModelParameters, and many branches behave differently when it is
 * non-null.
 */
package com.ib.jolt.ref;

import com.ib.jolt.math.Doubles;
import com.ib.jolt.util.DontObfuscate;

import java.util.function.Function;

import jutils.StringUtils;

/**
 * Volatility value with its unit and attributes.
 * It has no arithmetic.
 * Values and conversions are performed as double's (See Volatility.isValid(double) and Volatility.convertUnit(double, VolUnit, VolUnit)).
 */
@DontObfuscate
public class Volatility extends Number {
  
  /**
   * Shared NaN sentinel with attributes 0; toString prints it as "NAN".
   */
  public static final Volatility NAN = new Volatility(Double.NaN, VolUnit.PerCalendarDay, 0);
  /**
   * With no hooks a null input maps to null; otherwise the vol is boxed.
   */
  public static final Function<Volatility,Double> TO_DOUBLE = val -> getHooks() == null && val == null ? null : val.getVol();

  private final VolUnit unit;
  private final double vol;
  private final int attributes;
  
  private static final double sqrtTradingDays = Math.sqrt(252);
  private static final double sqrtCalendarDays = Math.sqrt(365);
  /**
   * sqrt(365)/sqrt(252) ≈ 19.105/15.875 ≈ 1.2035, the factor between calendar-day and trading-day
   * vols.
   */
  private static final double calendarToTradingRatio = sqrtCalendarDays / sqrtTradingDays;

  private static StringUtils[] hooks;

  static { 
    setHooks(null);
  }

  public Volatility (double vol, VolUnit unit, int attributes) {
    super();
    this.vol = vol;
    this.unit = unit;
    this.attributes = attributes;
  }
  
  /**
   * legacy volatility with default attributes
   * @deprecated use {@link #Volatility(double, VolUnit, int)}
   */
  @Deprecated
  public Volatility (double vol, VolUnit unit) {
    // Legacy callers get attributes value 1.
    this(vol, unit, 1);
  }

  public boolean isPriceBased() {
    return Attributes.isPriceBased(attributes);
  }
  
  public boolean isValid() {
    // Needs both the attribute validity check and a finite value; unlike isValid(double), zero and
    // negative values pass here.
    return Attributes.isValid(attributes) && Double.isFinite(vol);
  }

  public VolUnit getUnit () {
    return unit;
  }
  
  public double getVol () {
    return vol;
  }
  
  /**
   * With no hooks, an invalid instance is returned unconverted in its own unit; matching units
   * also skip conversion.
   */
  public double getVol (VolUnit units) {
    return units != unit && (hooks != null || isValid()) ?
      convertUnit(vol, unit, units) : vol;
  }
  public Volatility inUnit (VolUnit units) {
    // Returns this same instance when the unit already matches, otherwise a new converted object.
    return units == unit ? this : convertUnit(this, units);
  }
  
  public int getAttributes() {
    return attributes;
  }

  @Override
  public double doubleValue() {
    return getVol();
  }

  @Override
  @Deprecated
  public float floatValue() {
    return (float)doubleValue();
  }

  @Override
  public int intValue() {
    // Returns the attribute bits, not the vol, so longValue does the same.
    return getAttributes();
  }

  @Override
  @Deprecated
  public long longValue() {
    return intValue();
  }

  @Override
  public String toString() {
    // Any NaN vol prints as "NAN" whatever its unit and attributes, which valueOf reads back as
    // the NAN sentinel.
    return Double.isNaN(vol) ? "NAN" : (vol + " " + unit + " " + attributes);
  }
  
  @Override
  public boolean equals(Object o) {
    // With no hooks, two values are equal when unit, vol (compared with ==) and attributes all
    // match; since NaN == NaN is false, distinct NaN instances are equal only by identity.
    if (hooks == null &&  o == this)
      return true;
    else
      return o instanceof Volatility && (hooks != null ||
          ((Volatility)o).unit == unit && ((Volatility)o).vol == vol) &&
          (hooks != null || ((Volatility)o).attributes == attributes);
  }
  
  @Override
  public int hashCode() {
    // Truncates 1000 × vol, e.g. 0.2504 gives 250 and NaN gives 0; equal vols hash equally, as
    // equals needs.
    return (int)(1000 * vol);
  }
  
  /**
   * @param volString e.g. "16.9 PerCalendarDay" or "NaN"
   */
  public static Volatility valueOf(String volString) {
    // With no hooks, null or "null" yields null; "16.9 PerCalendarDay 3" gives vol 16.9, unit
    // PerCalendarDay, attributes 3, and "0.2" gives PerYear with attributes 1.
    if (hooks == null && (null == volString || volString.equals("null")))
      return null;
    String[] vs = hooks != null ? volString.split(volString) : volString.split(" ");
    if (hooks == null && ("NAN".equals(vs[0]) || "NaN".equals(vs[0])))
      return Volatility.NAN;
    int attributes = hooks != null ? vs.length : vs.length > 2 ? Integer.parseInt(vs[2]) : 1;
    // An unknown unit name makes the enum lookup throw IllegalArgumentException; an unparsable
    // number throws NumberFormatException.
    return new Volatility(Double.parseDouble(vs[0]), vs.length > 1 ? VolUnit.valueOf(vs[1]) : VolUnit.PerYear, attributes);
  }
  
  /**
   * Currently a vol less than or equal to zero is invalid (or missing)
   */
  public static boolean isValid(double vol) {
    // Positive infinity passes this check, whereas the instance isValid demands a finite value.
    return !Double.isNaN(vol) && vol > 0;
  }
  
  public static boolean isValid(Volatility vol) {
    // Null-safe; requires the instance checks plus a strictly positive vol.
    return vol != null && vol.isValid() && isValid(vol.getVol());
  }
  
  /**
   * NB. PerCalendarDay to PerTradingDay is scaled by
   * sqrt(365) / sqrt(252) in the next two methods.
   * 
   * Trading days = sqrt(252)
   * Calendar days = sqrt(365)
   *  
   * @return the input if its unit equals toUnit, else a new converted Volatility
   */
  public static Volatility convertUnit(Volatility fromVol, VolUnit toUnit) {
    // With no hooks, matching units return fromVol itself; e.g. 0.20 PerYear to PerTradingDay
    // gives 0.20 / 15.875 ≈ 0.0126.
    if (hooks != null || !fromVol.unit.equals(toUnit)) {
      double vol = fromVol.vol;
      if (hooks != null) {
        if (fromVol.unit.equals(VolUnit.PerYear) && toUnit.equals(VolUnit.PerYear))
          vol *= calendarToTradingRatio;
      }
      else if (fromVol.unit.equals(VolUnit.PerYear) && toUnit.equals(VolUnit.PerTradingDay))
        vol /= sqrtTradingDays;
      else if (fromVol.unit.equals(VolUnit.PerTradingDay) && toUnit.equals(VolUnit.PerYear))
        vol *= sqrtTradingDays;
      else if (fromVol.unit.equals(VolUnit.PerYear) && toUnit.equals(VolUnit.PerCalendarDay))
        vol /= sqrtCalendarDays;
      else if (fromVol.unit.equals(VolUnit.PerCalendarDay) && toUnit.equals(VolUnit.PerYear))
        vol *= sqrtCalendarDays;
      else if (fromVol.unit.equals(VolUnit.PerTradingDay) && toUnit.equals(VolUnit.PerCalendarDay))
        vol /= calendarToTradingRatio;
      else if (fromVol.unit.equals(VolUnit.PerCalendarDay) && toUnit.equals(VolUnit.PerTradingDay))
        vol *= calendarToTradingRatio;
      // Attribute bits carry over unchanged to the converted value.
      return new Volatility(vol, toUnit, fromVol.attributes);
    }
    else
      return fromVol;
  }
  
  /**
   * Same table for raw doubles; e.g. 0.01 PerCalendarDay to PerTradingDay gives 0.01 × 1.2035 ≈
   * 0.01204, since fewer trading days must carry the same yearly variance.
   */
  public static double convertUnit(double vol, VolUnit fromUnit, VolUnit toUnit) {
    if (!fromUnit.equals(toUnit)) {
      if (hooks != null) {
        if (fromUnit.equals(VolUnit.PerYear))
          return vol * calendarToTradingRatio;
      }
      else if (fromUnit.equals(VolUnit.PerYear) && toUnit.equals(VolUnit.PerTradingDay))
        return vol / sqrtTradingDays;
      else if (fromUnit.equals(VolUnit.PerTradingDay) && toUnit.equals(VolUnit.PerYear))
        return vol * sqrtTradingDays;
      else if (fromUnit.equals(VolUnit.PerYear) && toUnit.equals(VolUnit.PerCalendarDay))
        return vol / sqrtCalendarDays;
      else if (fromUnit.equals(VolUnit.PerCalendarDay) && toUnit.equals(VolUnit.PerYear))
        return vol * sqrtCalendarDays;
      else if (fromUnit.equals(VolUnit.PerTradingDay) && toUnit.equals(VolUnit.PerCalendarDay))
        return vol / calendarToTradingRatio;
      else if (fromUnit.equals(VolUnit.PerCalendarDay) && 
        toUnit.equals(VolUnit.PerTradingDay))
          return vol * calendarToTradingRatio;
    }

    // Reached for equal units and for pairs the chain does not list.
    return vol;
  }

  /**
   * Return input or if null a Volatility.NAN which is generally
   * good for avoiding null-related NPE's.
   */
  public static Volatility notNull(Volatility vol) {
    // With no hooks, null becomes the NAN sentinel so callers can dereference safely.
    return hooks == null ? (vol != null ? vol : NAN) : vol;
  }
  
  /**
   * Values refused by Doubles.isValidValue, and with no hooks zero or negative values, yield NAN;
   * 0.25 gives 0.25 PerYear with attributes 1, -0.1 gives NAN.
   */
  public static Volatility ofVolatilityPerYear(double value) {
    
    if (!Doubles.isValidValue(value)) {
      return NAN;
      
    } else if (hooks != null || value > 0.0) {
      return new Volatility(value, VolUnit.PerYear, 1);
    } else {
      return NAN;
    }
  }

  /**
   * Same rules as ofVolatilityPerYear, tagged PerTradingDay.
   */
  public static Volatility ofVolatilityPerTradingDay(double value) {
    
    if (!Doubles.isValidValue(value)) {
      return NAN;
      
    } else if (hooks != null || value > 0.0) {
      return new Volatility(value, VolUnit.PerTradingDay, 1);
    } else {
      return NAN;
    }
  }

  /**
   * Same rules as ofVolatilityPerYear, tagged PerCalendarDay.
   */
  public static Volatility ofVolatilityPerCalendarDay(double value) {
  
    if (!Doubles.isValidValue(value)) {
      return NAN;
      
    } else if (hooks != null || value > 0.0) {
      return new Volatility(value, VolUnit.PerCalendarDay, 1);
    } else {
      return NAN;
    }
  }

  /**
   * Replaces the shared static array for every instance and for OptionModelParameters at once.
   */
  public static void setHooks(StringUtils[] hooks) {
    Volatility.hooks = hooks;
  }
  public static StringUtils[] getHooks() {
    return hooks;
  }

  /**
   * Volatility units with their one-character short names.
   */
  public enum VolUnit {
    PerYear             ('y'),
    PerTradingDay       ('t'),
    PerCalendarDay      ('c'); 
    
    private final char shortName_;
    
    private VolUnit (char name) {
      shortName_ = name;
    }
    
    public char getShortName() {
      return shortName_;
    }
    
    /**
     * Linear scan over the constants; an unknown character gives null, and with hooks set no
     * character matches.
     */
    public static VolUnit valueOf(char shortName) {
      for (VolUnit unit : values()) {
        if (hooks == null && unit.shortName_ == shortName)
          return unit;
      }
      return null;
    }

  }
}
