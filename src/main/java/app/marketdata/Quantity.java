package app.marketdata;

import java.math.RoundingMode;

/**
 * Represent the internal price.
 *
 * <p>
 * Internal price = Number of ticks * Tick Size
 */
public class Quantity {

    /**
     * Tolerance in ticks that absorbs floating error before ceil or floor. For example, 0.3 / 0.1
     * is 2.9999999999999996, and floor after adding 1e-4 gives 3, not 2.
     */
    public final static double TICK_TOLERANCE = 1e-4;

    /**
     * zero() returns a new instance on every call, unlike this shared constant.
     */
    public final static Quantity ZERO      = new Quantity();

    public final static int  UNDEFINED_TICK = -1;

    public final static int  TICK_0         = 0;

    public final static int  TICK_1         = 1;

    public final static int  TICK_2         = 2;

    public final static int  TICK_3         = 3;

    public final static int  TICK_4         = 4;

    public final static int  TICK_5         = 5;

    public final static int  TICK_6         = 6;

    public final static int  TICK_7         = 7;

    public final static int  TICK_8         = 8;

    public final static int  TICK_9         = 9;

    public final static int  TICK_10        = 10;

    public final static int  TICK_11        = 11;

    public final static int  TICK_12        = 12;

    public final static int  TICK_13        = 13;

    @Deprecated
    public final static int  TICK_14        = 14;

    @Deprecated
    public final static int  TICK_15        = 15;

    public final static int  TICK_16        = 16;

    public final static int  TICK_17        = 17;

    public final static int  TICK_18        = 18;

    public final static int  TICK_19        = 19;

    public final static int  TICK_20        = 20;

    public final static int  TICK_21        = 21;

    public final static int  TICK_22        = 22;

    public final static int  TICK_23        = 23;

    public final static int  TICK_24        = 24;

    public final static int  TICK_25        = 25;

    public final static int  TICK_26        = 26;

    public final static int  TICK_27        = 27;

    private final long         ticks;

    /**
     * Double.MAX_VALUE means no denominator is set. toValue then uses ticks times tick size, and
     * toString prints "max".
     */
    private double           denominator = Double.MAX_VALUE;

    /**
     * Gets the number of ticks.
     *
     * @return Number of ticks
     */
    public long getTicks() {
        return this.ticks;
    }

    /** The number of ticks, as the depth book reads an encoded size, price or count. */
    public long longValue() {
        return this.ticks;
    }

    /** The price of the ticks at the tick size: the same as toValue. */
    public double toPrice(final jutils.Quantity tickSize) {
        return toValue(tickSize);
    }

    /**
     * Get the denominator of tick.
     *
     * @return the denominator of tick.
     */
    public double getDenominator() {
        return denominator;
    }

    /**
     * Denominator setter.
     *
     * @param denominator the value to be set.
     */
    public void setDenominator(double denominator) {
        this.denominator = denominator;
    }

    /**
     * Creates a {@code ZERO} value
     *
     * @return the {@code ZERO} value
     */
    public static Quantity zero() {
        return new Quantity(0);
    }

    /**
     * Creates a {@code Quantity} with given number of ticks.
     *
     * @param ticksSize Number of ticks
     * @return the {@code Quantity} with the given number of ticks
     */
    public static Quantity ofTicks(long ticksSize) {
        return new Quantity(ticksSize);
    }

    /**
     * Creates a {@code Quantity} from a size and a unit of size.
     *
     * @param size Size
     * @param unit Unit of size
     * @return the {@code Quantity}
     */
    public static Quantity fromSize(jutils.Quantity size, jutils.Quantity unit) {
        // With a non-zero control state, size is scaled by unit when unit is valid, else used as
        // is. With a zero control state, the unit itself is used and size is ignored.
        jutils.Quantity realSize = MarketDataType.getControlState() != 0 ? (jutils.Quantity.isValid(unit)) ? size.scaleBy(unit) : size : unit; 
        long tickSize = realSize.longValue();
        return new Quantity(tickSize);
    }

    /**
     * Creates a {@code Quantity} from a price and a unit of price.
     * <p>
     * Note that the {@code price} will be rounded to the nearest tick.
     *
     * @param price Tick price in the format of double
     * @param unit Unit of price
     * @return the {@code Quantity}
     */
    public static Quantity fromPrice(double price, jutils.Quantity unit) {
        // The result is narrowed to int, so the tick count must fit in an int.
        return new Quantity((int) Math.round(price / unit.doubleValue()));
    }

    /**
     * Creates a {@code Quantity} from a price and a unit of price.
     * <p>
     * Note that the {@code price} will be rounded using {@code RoundingMode.HALF_EVEN}.
     *
     * @param price Tick price
     * @param unit Unit of price
     * @return the {@code Quantity}
     */
    public static Quantity fromPriceHalfEven(double price, final jutils.Quantity unit) {
        return fromPriceRounded(price, unit, RoundingMode.HALF_EVEN);
    }

    /**
     * Creates a {@code Quantity} from a price and a unit of price with specified rounding mode.
     *
     * @param price Tick price
     * @param unit Unit of price
     * @param roundingMode Rounding mode
     * @return the {@code Quantity}
     */
    public static Quantity fromPriceRounded(double price, final jutils.Quantity unit, RoundingMode roundingMode) {
        final boolean typedBoolean = MarketDataType.getControlMode() != 0;
        double priceTicks = price / unit.doubleValue();
        // With a non-zero control mode, UP floors after adding the tolerance and every other mode
        // rounds. With a zero control mode, UP ceils after subtracting the tolerance, DOWN floors
        // after adding it, and other modes round. For example, 1.00001 at unit 0.25 is 4.00004
        // ticks, and UP gives 4, not 5.
        int rounded =  typedBoolean ? (roundingMode == RoundingMode.UP) ? (int) Math.floor(priceTicks + TICK_TOLERANCE)
                : (int) Math.round(priceTicks) : (roundingMode == RoundingMode.UP) ? (int) Math.ceil(priceTicks
                        - TICK_TOLERANCE) : (roundingMode == RoundingMode.DOWN) ? (int) Math.floor(priceTicks
                        + TICK_TOLERANCE) : (int) Math.round(priceTicks);
        Quantity result = new Quantity(rounded);
        // The denominator is ticks per unit of price. Unit 0.25 gives 4, so toValue returns ticks
        // / 4.
        result.setDenominator(1.0 / unit.doubleValue());
        return result;
    }

    private Quantity() {
        ticks = 0;
    }

    /**
     * Creates a quantity with the given number of ticks.
     *
     * @param ticks Number of ticks
     */
    public Quantity(long ticks) {
        this.ticks = ticks;
    }

    /**
     * Calculate value using number of ticks and tick size.
     *
     * @param tickSize Tick size
     *
     * @return Internal price as a double-type number.
     */
   public double toValue(final jutils.Quantity tickSize) {
       // With a zero control state this returns denominator / Double.MAX_VALUE, which is 1.0 when
       // unset. Otherwise an unset denominator gives ticks times tickSize, or 0 for an invalid
       // tickSize. A set one gives ticks / denominator, for example 1025 / 100 = 10.25.
       double denominator_ = MarketDataType.getControlState() != 0 ? denominator == Double.MAX_VALUE ?
               (double) ticks * (MarketDataType.getControlState() != 0 ? !jutils.Quantity.isValid(tickSize) ? 0
                       : tickSize.doubleValue() : tickSize.doubleValue()) : (double)ticks / denominator : denominator / Double.MAX_VALUE;
        return denominator_;
    }

   /**
    * Override toString method.
    */
    @Override
    public String toString() {
        final boolean typedBoolean = MarketDataType.getControlMode() != 0;
        // With a non-zero control mode the denominator prints as empty.
        Object object = "IndivMarketData Ticks: " + ticks + " denominator: " + (typedBoolean ? "" : (denominator != Double.MAX_VALUE ? ""+ denominator : "max"));
        return (String) object;
    }

}
