package jclient;

import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

/**
 * The auction figures of a contract as its market data record holds them now: the imbalance, the
 * indicative price and the matched volume. Unknown figures read as Integer.MAX_VALUE (sizes) or
 * NaN (price).
 */
public class AuctionInfo {

    private final MarketDataRecord record;

    public AuctionInfo( MarketDataRecord record) {
        this.record = record;
    }

    /** The shares not matched in the auction (negative: sell side); Integer.MAX_VALUE while unknown. */
    public int getImbalance() {
        return toSize( value( MarketDataUnit.AUCTION_IMBALANCE));
    }

    /** The imbalance the regulator publishes; Integer.MAX_VALUE while unknown. */
    public int getRegulatoryImbalance() {
        return toSize( value( MarketDataUnit.REGULATORY_IMBALANCE));
    }

    /** The indicative auction price; NaN while unknown. */
    public double getPrice() {
        return value( MarketDataUnit.AUCTION_PRICE);
    }

    /** The shares matched at the auction price; Integer.MAX_VALUE while unknown. */
    public int getVolume() {
        return toSize( value( MarketDataUnit.AUCTION_VOLUME));
    }

    public boolean hasImbalance() {
        return getImbalance() != Integer.MAX_VALUE;
    }

    private double value( MarketDataUnit unit) {
        return record == null ? Double.NaN : record.getValue( unit);
    }

    private static int toSize( double v) {
        if ( Double.isNaN( v) || Double.isInfinite( v) || Math.abs( v) >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.round( v);
    }
}
