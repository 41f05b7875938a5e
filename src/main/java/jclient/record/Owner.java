package jclient.record;

/**
 * The shortable data of a contract: its shortable level, how many shares can be borrowed, the fee
 * and rebate rates of borrowing them and the lending program the shares come from. A rate that
 * was not sent is Double.MAX_VALUE; an unknown share count is Integer.MAX_VALUE.
 */
public final class Owner {

    /** No shortable data. */
    public static final Owner NONE = new Owner( 0, Integer.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, null);

    private final int shortableLevel;
    private final int sharesAvailable;
    private final double feeRate;
    private final double rebateRate;
    private final String lendingType;

    public Owner( int shortableLevel, int sharesAvailable, double feeRate, double rebateRate, String lendingType) {
        this.shortableLevel = shortableLevel;
        this.sharesAvailable = sharesAvailable;
        this.feeRate = feeRate;
        this.rebateRate = rebateRate;
        this.lendingType = lendingType;
    }

    /** The shortable data of one line of lending rates. */
    public static Owner of( FeeRateRecord record, String lendingType) {
        if ( record == null) {
            return NONE;
        }
        return new Owner( record.getShortable(), record.getShares(), record.getFeeRate(), record.getRebateRate(), lendingType);
    }

    /** The level: 0 or less is not shortable, higher levels have more shares to borrow. */
    public int getShortableLevel() {
        return shortableLevel;
    }

    /** The shares that can be borrowed; Integer.MAX_VALUE when unknown. */
    public int getSharesAvailable() {
        return sharesAvailable;
    }

    /** The borrowing fee in percent a year; Double.MAX_VALUE when not sent. */
    public double getFeeRate() {
        return feeRate;
    }

    /** The rebate rate paid on the collateral; Double.MAX_VALUE when not sent. */
    public double getRebateRate() {
        return rebateRate;
    }

    /** The lending program of the shares; null when not sent. */
    public String getLendingType() {
        return lendingType;
    }

    /** A copy with another shortable level. */
    public Owner withShortableLevel( int level) {
        return new Owner( level, sharesAvailable, feeRate, rebateRate, lendingType);
    }

    @Override
    public String toString() {
        return "Owner[level=" + shortableLevel + ", shares=" + sharesAvailable + ", fee=" + feeRate + ", rebate=" + rebateRate + ", type=" + lendingType + "]";
    }
}
