package feature.algotrader;

import java.math.BigDecimal;

import jutils.Decimal;

/**
 * A size of an algo order, e.g. what it has filled or the largest order its tab may send.
 */
public final class AlgoSize {

    private final Decimal size;

    public AlgoSize(Decimal size) {
        this.size = size;
    }

    /** The size of a whole number of units; Integer.MAX_VALUE gives an unset size. */
    public static AlgoSize of(int size) {
        return new AlgoSize(new Decimal(size == Integer.MAX_VALUE ? null : BigDecimal.valueOf(size)));
    }

    public Decimal getSize() {
        return size;
    }

    @Override
    public String toString() {
        return Decimal.toDisplayString(size);
    }
}
