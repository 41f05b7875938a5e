package feature.slbrates;

/**
 * One row of the securities-lending rates table: when a rate was published and the rebate rate
 * as the server formatted it.
 */
public class SlbRatesRow {
    private final long time;
    private final String rebateRate;
    private final String feeRate;

    /**
     * @param time when the rate was published, in epoch milliseconds
     * @param rebateRate the rebate rate text; empty when the tick carried none
     */
    public SlbRatesRow(long time, String rebateRate) {
        this(time, "", rebateRate);
    }

    /**
     * @param time when the rates were published, in epoch milliseconds
     * @param feeRate the borrow fee rate text; empty when none was given
     * @param rebateRate the rebate rate text; empty when none was given
     */
    public SlbRatesRow(long time, String feeRate, String rebateRate) {
        this.time = time;
        this.feeRate = feeRate == null ? "" : feeRate;
        this.rebateRate = rebateRate == null ? "" : rebateRate;
    }

    /** When the rate was published, in epoch milliseconds. */
    public long getTime() {
        return time;
    }

    public String getRebateRate() {
        return rebateRate;
    }

    public String getFeeRate() {
        return feeRate;
    }

    @Override
    public String toString() {
        return time + ": " + rebateRate;
    }
}
