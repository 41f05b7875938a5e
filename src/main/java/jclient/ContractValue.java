package jclient;

import java.util.function.DoubleSupplier;

/**
 * A number of a contract read from its data each time it is asked for; Double.MAX_VALUE while it
 * is not known.
 */
public final class ContractValue {

    private final DoubleSupplier source;

    public ContractValue(DoubleSupplier source) {
        this.source = source;
    }

    /** The current number, or Double.MAX_VALUE when there is none. */
    public double getValue() {
        double value = source.getAsDouble();
        return Double.isNaN(value) || Double.isInfinite(value) ? Double.MAX_VALUE : value;
    }

    public boolean isKnown() {
        return getValue() != Double.MAX_VALUE;
    }
}
