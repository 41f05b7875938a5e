package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.def.AccountSpec;

/**
 * Prices the user entered in place of the computed ones: an average price per instrument and
 * account, and a P&L override for a position. Overridden values are not computed from trades.
 */
public class PriceOverrides {

    private final Map<String, Double> averagePrices = new ConcurrentHashMap<>();
    private final Map<String, Double> pnls = new ConcurrentHashMap<>();

    public void setAveragePrice( Instrument instrument, AccountSpec account, double price) {
        averagePrices.put( key( instrument.getConid(), account), price);
    }

    public void clearAveragePrice( Instrument instrument, AccountSpec account) {
        averagePrices.remove( key( instrument.getConid(), account));
    }

    /** The overriding average price; Double.MAX_VALUE when there is none. */
    public double getAveragePrice( Instrument instrument, AccountSpec account) {
        Double price = instrument == null ? null : averagePrices.get( key( instrument.getConid(), account));
        return price == null ? Double.MAX_VALUE : price;
    }

    public boolean isAveragePriceOverridden( Instrument instrument, AccountSpec account) {
        return getAveragePrice( instrument, account) != Double.MAX_VALUE;
    }

    public void setPnl( Contract2 contract, AccountSpec account, double pnl) {
        pnls.put( key( contract.getConid(), account), pnl);
    }

    public void clearPnl( Contract2 contract, AccountSpec account) {
        pnls.remove( key( contract.getConid(), account));
    }

    /** Whether the P&L of the row's position was overridden. */
    public boolean isPnlOverridden( TableRow row) {
        return row != null && row.getContract() != null && pnls.containsKey( key( row.getContract().getConid(), row.getAccount()));
    }

    private static String key( int conid, AccountSpec account) {
        return conid + "@" + ( account == null ? "" : account.getAccount());
    }
}
