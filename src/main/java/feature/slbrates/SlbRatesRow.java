package feature.slbrates;

/**
 * One row of the securities-lending rates table: when a rate was published and the rebate rate
 * as the server formatted it.
 */
public class SlbRatesRow {
    private final long time;
    private final String rebateRate;

    /**
     * @param time when the rate was published, in epoch milliseconds
     * @param rebateRate the rebate rate text; empty when the tick carried none
     */
    public SlbRatesRow(long time, String rebateRate) {
        this.time = time;
        this.rebateRate = rebateRate == null ? "" : rebateRate;
    }

    /** When the rate was published, in epoch milliseconds. */
    public long getTime() {
        return time;
    }

    public String getRebateRate() {
        return rebateRate;
    }

    @Override
    public String toString() {
        return time + ": " + rebateRate;
    }
}
