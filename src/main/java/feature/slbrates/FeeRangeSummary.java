package feature.slbrates;

import java.util.Collection;

/**
 * Sums up the fee ranges of one contract for a fee rate range cell: the lowest and highest borrow
 * fee rate, the shares available over all ranges and the best shortable level. Unset values keep
 * the markers the fee ranges use (Double.MAX_VALUE, Integer.MAX_VALUE).
 */
public final class FeeRangeSummary {

    private final double lowRate;
    private final double highRate;
    private final int sharesAvailable;
    private final int shortableLevel;

    public FeeRangeSummary(Collection<SlbRatesFeeRange> ranges) {
        double low = Double.MAX_VALUE;
        double high = Double.MAX_VALUE;
        long shares = 0;
        boolean sharesSet = false;
        int level = 0;
        if (ranges != null) {
            for (SlbRatesFeeRange range : ranges) {
                if (range == null) {
                    continue;
                }
                if (range.hasFeeRate()) {
                    low = low == Double.MAX_VALUE ? range.getFeeRate() : Math.min(low, range.getFeeRate());
                    high = high == Double.MAX_VALUE ? range.getFeeRate() : Math.max(high, range.getFeeRate());
                }
                if (range.getShares() != Integer.MAX_VALUE) {
                    shares += range.getShares();
                    sharesSet = true;
                }
                level = Math.max(level, range.getShortable());
            }
        }
        lowRate = low;
        highRate = high;
        // a sum that would reach the marker is capped just below it
        sharesAvailable = !sharesSet ? Integer.MAX_VALUE : (int) Math.min(shares, Integer.MAX_VALUE - 1L);
        shortableLevel = level;
    }

    /** The lowest fee rate; Double.MAX_VALUE when no range has one. */
    public double getLowRate() {
        return lowRate;
    }

    /** The highest fee rate; Double.MAX_VALUE when no range has one. */
    public double getHighRate() {
        return highRate;
    }

    /** The shares available over all ranges; Integer.MAX_VALUE when no range gives a count. */
    public int getSharesAvailable() {
        return sharesAvailable;
    }

    /** The best shortable level among the ranges. */
    public int getShortableLevel() {
        return shortableLevel;
    }
}
