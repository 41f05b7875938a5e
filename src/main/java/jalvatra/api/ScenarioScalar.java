package jalvatra.api;

/**
 * How a scenario changes one value, such as an underlying price or a volatility: by a percentage,
 * by an amount, or to an explicit value. {@link #NULL} changes nothing.
 */
public final class ScenarioScalar {

    /** The ways a value can be changed. */
    public enum Mode {
        /** The value is kept. */
        NONE,
        /** The value moves by a percentage of itself. */
        PERCENT,
        /** The value moves by an amount. */
        SHIFT,
        /** The value is replaced. */
        EXPLICIT
    }

    /** No adjustment. */
    public static final ScenarioScalar NULL = new ScenarioScalar(Mode.NONE, 0.0);

    private final Mode mode;
    private final double value;

    private ScenarioScalar(Mode mode, double value) {
        this.mode = mode;
        this.value = value;
    }

    /** A move by the percentage, 10 for +10%. */
    public static ScenarioScalar percent(double percent) {
        return new ScenarioScalar(Mode.PERCENT, percent);
    }

    /** A move by the amount. */
    public static ScenarioScalar shift(double amount) {
        return new ScenarioScalar(Mode.SHIFT, amount);
    }

    /** A replacement by the value. */
    public static ScenarioScalar explicit(double value) {
        return new ScenarioScalar(Mode.EXPLICIT, value);
    }

    /** The scalar, or {@link #NULL} for none. */
    public static ScenarioScalar notNull(ScenarioScalar scalar) {
        return scalar == null ? NULL : scalar;
    }

    public Mode getMode() {
        return mode;
    }

    /** True when the value is left as it is. */
    public boolean isNoAdjustment() {
        return mode == Mode.NONE || (mode != Mode.EXPLICIT && value == 0.0);
    }

    /** True when the value is replaced rather than moved. */
    public boolean isExplicit() {
        return mode == Mode.EXPLICIT;
    }

    /** The percentage, amount or replacement value; null when there is no adjustment. */
    public Double getValue() {
        return mode == Mode.NONE ? null : Double.valueOf(value);
    }

    /** The value after the adjustment. */
    public double getAdjustedValue(double original) {
        switch (mode) {
            case PERCENT:
                return original * (1.0 + value / 100.0);
            case SHIFT:
                return original + value;
            case EXPLICIT:
                return value;
            default:
                return original;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScenarioScalar && ((ScenarioScalar) o).mode == mode
                && Double.compare(((ScenarioScalar) o).value, value) == 0;
    }

    @Override
    public int hashCode() {
        return mode.hashCode() * 31 + Double.hashCode(value);
    }

    @Override
    public String toString() {
        switch (mode) {
            case PERCENT:
                return (value >= 0 ? "+" : "") + value + "%";
            case SHIFT:
                return (value >= 0 ? "+" : "") + value;
            case EXPLICIT:
                return "=" + value;
            default:
                return "none";
        }
    }
}
