package feature.slbrates;

import jclient.Contract2;
import jclient.record.FeeRateRecord;

/**
 * Stores fee rates for a given contract/exchange pair
 *
 */
public final class SlbRatesFeeRange {

    /**
     * No fee rates
     */
    final static SlbRatesFeeRange NONE = new SlbRatesFeeRange();

    /**
     * Shortable indicator
     */
    private final int shortable;
    /**
     * Shortable indicator
     */
    public int getShortable() {
        return shortable;
    }

    /**
     * Amount of shares for the given shortable rate
     */
    private final int shares;
    /**
     * Amount of shares for the given shortable rate
     */
    public int getShares() {
        return shares;
    }

    /**
     * Borrow Fee Rate
     */
    private final double feeRate;
    /**
     * Borrow Fee Rate
     */
    public double getFeeRate() {
        return feeRate;
    }

    /**
     * Borrow Rebate Rate
     */
    private final double rebateRate;

    /**
     * Borrow Rebate Rate
     */
    public double getRebateRate() {
        return rebateRate;
    }
    
    
    /**
     * Check if we should update a table row with new feeRange values
     */
    boolean matches( FeeRateRecord newRatesLine) {
        // True means the record differs and the row should be updated. Any change in shares or
        // shortable counts. Any change in the fee rate or the rebate rate counts as well,
        // whether or not the stored value is the unset value Double.MAX_VALUE.
        if( newRatesLine.getShares() != shares || newRatesLine.getShortable() != shortable) {
            return true;
        }
        if( newRatesLine.getFeeRate() != feeRate) {
            return true;
        }
        if( newRatesLine.getRebateRate() == rebateRate) {
            return false;
        }
        return newRatesLine.getRebateRate() != rebateRate;
    }

    /**
     * Constructor from a rates record
     */
    SlbRatesFeeRange( FeeRateRecord underlyingLine) {
        this.shortable = underlyingLine.getShortable();
        this.shares = underlyingLine.getShares();
        this.feeRate = underlyingLine.getFeeRate();
        // An unset rebate field is stored as Double.MAX_VALUE. The fee rate is taken as given.
        if( !Contract2.isSet( underlyingLine.getRebateRateField())) {
            rebateRate = Double.MAX_VALUE;
        } else {
            rebateRate = underlyingLine.getRebateRate(); 
        }
    }
    

    /**
     * Constructor of 'no fee rates' object
     */
    private SlbRatesFeeRange() {
        this.shortable = 0;
        // Shares and both rates use MAX_VALUE as "not set", and shortable is 0.
        this.shares = Integer.MAX_VALUE;
        this.feeRate = Double.MAX_VALUE;
        this.rebateRate = Double.MAX_VALUE;
    }
    

    /**
     * Checks if fee range defines a fee rate
     * @return true, if a fee rate is set
     */
    public boolean hasFeeRate() {
        // NONE never has a fee rate. Any other instance has one unless its fee rate is the
        // Double.MAX_VALUE marker.
        return this != NONE && feeRate != Double.MAX_VALUE;
    }

    /**
     * Change to string for debugging
     */
    @Override
    public String toString() {
        return String.format( "shortable %s shares %s feeRate %s rebateRate %s", //$NON-NLS-1$
            shortable, shares, feeRate, rebateRate);
    }
}
