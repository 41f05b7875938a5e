package feature.market;

import jutils.Quantity;

/**
 * Steps of the legacy size ladder: round lots of 100 up to 500 shares. A size display asks for
 * the step after a size and stops at the first step that is not positive.
 */
final class LegacySizeSteps {
    /** Distance between two legacy steps. */
    private static final Quantity LOT = Quantity.valueOf(100L);
    private static final Quantity DEFAULT_MIN = LOT;
    private static final Quantity DEFAULT_MAX = Quantity.valueOf(500L);

    private LegacySizeSteps() {
    }

    /**
     * The legacy step after the given one, one lot down when descending and one lot up
     * otherwise. Quantity.ZERO once the step would leave [min, max]; a null bound takes the default
     * of 100 or 500.
     */
    static Quantity app(boolean descending, Quantity step, Quantity min, Quantity max) {
        if (step == null) {
            return Quantity.ZERO;
        }
        Quantity low = min == null ? DEFAULT_MIN : min;
        Quantity high = max == null ? DEFAULT_MAX : max;
        double next = descending ? step.doubleValue() - LOT.doubleValue() : step.doubleValue() + LOT.doubleValue();
        if (next < low.doubleValue() || next > high.doubleValue()) {
            return Quantity.ZERO;
        }
        return Quantity.valueOf((long) next);
    }
}
