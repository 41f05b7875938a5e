package talnozo;

/**
 * An exact amount, such as a position size, usable wherever a Number is expected. It keeps the
 * exact value it was made from and formats it the same way.
 */
public final class Amount extends Number {

    private static final long serialVersionUID = 1L;

    /** The amount with no value. */
    public static final Amount NONE = new Amount(null);

    private final Numeric value;

    private Amount(Numeric value) {
        this.value = value;
    }

    /** The amount of the exact value; a null or unset value gives NONE. */
    public static Amount of(Numeric value) {
        return Numeric.isSet(value) ? new Amount(value) : NONE;
    }

    /** The exact value; null for NONE. */
    public Numeric getValue() {
        return value;
    }

    public boolean hasValue() {
        return Numeric.isSet(value);
    }

    /** The value as a double; Double.MAX_VALUE when there is none. */
    public double toDouble() {
        return hasValue() ? value.toDouble() : Double.MAX_VALUE;
    }

    @Override
    public double doubleValue() {
        return toDouble();
    }

    @Override
    public float floatValue() {
        return (float) toDouble();
    }

    @Override
    public long longValue() {
        return hasValue() ? Math.round(value.toDouble()) : 0L;
    }

    @Override
    public int intValue() {
        return (int) longValue();
    }

    /** The value as decimal text; the no-value mark when there is none. */
    public String format() {
        return hasValue() ? value.format() : jutils.StringUtils.NO_VALUE;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Amount && java.util.Objects.equals(((Amount) other).value, value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return format();
    }
}
