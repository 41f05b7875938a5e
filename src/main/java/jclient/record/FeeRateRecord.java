package jclient.record;

/**
 * One line of the securities lending rates of a contract: how many shares can be borrowed at
 * which shortable level, the fee rate charged for borrowing them and the rebate rate paid. A rate
 * the server did not send is Double.MAX_VALUE; the rebate rate field itself is then null.
 */
public final class FeeRateRecord {

    private final int shortable;
    private final int shares;
    private final double feeRate;
    private final Double rebateRate;

    public FeeRateRecord( int shortable, int shares, double feeRate, Double rebateRate) {
        this.shortable = shortable;
        this.shares = shares;
        this.feeRate = feeRate;
        this.rebateRate = rebateRate;
    }

    /** The shortable level the shares are offered at. */
    public int getShortable() {
        return shortable;
    }

    /** How many shares can be borrowed at the level. */
    public int getShares() {
        return shares;
    }

    /** The fee rate of borrowing, in percent a year; Double.MAX_VALUE when not sent. */
    public double getFeeRate() {
        return feeRate;
    }

    /** The rebate rate paid on the collateral; Double.MAX_VALUE when not sent. */
    public double getRebateRate() {
        return rebateRate != null ? rebateRate : Double.MAX_VALUE;
    }

    /** The rebate rate as the server sent it; null when it sent none. */
    public Double getRebateRateField() {
        return rebateRate;
    }

    @Override
    public String toString() {
        return shares + "@" + shortable + " fee=" + feeRate + " rebate=" + rebateRate;
    }
}
