/*
 * Shows an instrument's market data exactly as the record reports it, without any calculation.
 * Each getter fetches a fresh snapshot: first the record manager's state for the stored keep-alive
 * preference, then the record for the stored view, so two calls may see different data. Absent
 * prices and volumes come back as Double.MAX_VALUE, while absent sizes come back as NaN, so
 * callers must test for the matching marker.
 */
package feature.market;

import java.awt.Component;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.PriceStats;
import jclient.record.TickSnapshot;

import belvalio.DisplayType;

import jutils.StringUtils;

import trader.common.ComponentUtils;

public class NormalDisplay
implements MarketDataDisplay
{
    private final Contract2 client;
    private final TopView view;
    private final KeepAlivePreference preference;

    protected Contract2 getClient() { return client; }
    protected KeepAlivePreference getPreference() { return preference; }

    /**
     * Called once per getter; a method that needs two fields from the same moment, like
     * getMidPrice, keeps the snapshot in a local.
     */
    protected TickSnapshot getRecord() {
        return getDataSource().getRecord(view);
    }

    protected InstrumentState getDataSource() {
        return client.getRecordManager().getState(preference);
    }

    public NormalDisplay(
        final Contract2 client,
        final TopView view,
        final KeepAlivePreference preference )
    {
        this.client = client;
        this.view = view;
        this.preference = preference;
    }
    
    @Override
    public String toString() {
    	return "NormalDisplay: conid="+client.getConid()+" view="+view;
    }
    
    /**
     * With Flags.isEnabled() true, a missing bid returns MAX_VALUE instead of whatever getBid
     * holds; with it false the raw value is returned without a check.
     */
    @Override
    public double getBidPrice() {
    	final boolean mode = Flags.isEnabled();
        final TickSnapshot snapshot = getRecord();
        TickSnapshot source = snapshot;
        if( mode ) {
            if( !source.hasBid() ) {
                return Double.MAX_VALUE;
            }
            source = snapshot;
        }
        return source.getBid();
    }

    @Override
    public String getSymbol() {
        return getRecord().getSymbol();
    }

    /**
     * With the flag enabled, a null stats block returns MAX_VALUE.
     */
    @Override
    public double getLastPrice() {
    	final boolean mode = Flags.isEnabled();
        final PriceStats data = getRecord().getStats();
        PriceStats dat = data;
        if( mode ) {
            if( null == dat ) {
                return Double.MAX_VALUE;
            }
            dat = data;
        }
        return dat.getLast();
    }

    /**
     * Same guard as getBidPrice, using hasAsk.
     */
    @Override
    public double getAskPrice() {
    	final boolean mode = Flags.isEnabled();
        final TickSnapshot snapshot = getRecord();
        TickSnapshot source = snapshot;
        if( mode ) {
        	if( !source.hasAsk() ) {
        		return Double.MAX_VALUE;
        	}
        	source = snapshot;
        }
        return source.getAsk();
    }

    @Override
    public String getExchange() {
        return getRecord().getExchange();
    }

    /**
     * Unlike the price getters, this null check runs unless Flags.isDisabled() is true, so it
     * depends on a different flag test.
     */
    @Override
    public double getVolume() {
    	final boolean mode = Flags.isDisabled();
        final PriceStats data = getRecord().getStats();
        PriceStats dat = data;
        if( !mode ) {
        	if( null == dat ) {
        		return Double.MAX_VALUE;
        	}
        	dat = data;
        }
        return dat.getVolume();
    }

    /**
     * Same guard as getBidPrice, using hasClose.
     */
    @Override
    public double getClosePrice() {
    	final boolean mode = Flags.isEnabled();
        final TickSnapshot snapshot = getRecord();
        TickSnapshot source = snapshot;
        if( mode ) {
            if( !source.hasClose() ) {
                return Double.MAX_VALUE;
            }
            source = snapshot;
        }
        return source.getClose();
    }
    
    public double getDisplayValue() {
        return getRecord().getDisplayValue();
    }

    @Override
    public String getStatusText() {
        return getRecord().getStatusText();
    }

    @Override
    public String getPositionValue() {
        return getRecord().formatPrice(Record.PriceUsage.VALUE_POSITION);
    }

    /**
     * Guarded by Flags.isDisabled(), as in getVolume.
     */
    @Override
    public double getHighPrice() {
    	final boolean mode = Flags.isDisabled();
        final PriceStats data = getRecord().getStats();
        PriceStats dat = data;
        if( !mode ) {
        	if( null == dat ) {
        		return Double.MAX_VALUE;
        	}
        	dat = data;
        }
        return dat.getHigh();
    }

    /**
     * Guarded by Flags.isDisabled(), as in getVolume.
     */
    @Override
    public double getLowPrice() {
        final PriceStats data = getRecord().getStats();
        final boolean mode = Flags.isDisabled();
        PriceStats dat = data;
        if( !mode ) {
            if( null == dat ) {
                return Double.MAX_VALUE;
            }
            dat = data;
        }
        return dat.getLow();
    }

    /**
     * With the flag enabled, returns the average only when both bid and ask pass isValidPrice, and
     * MAX_VALUE otherwise; for example, bid 10.00 and ask 10.50 give 10.25.
     */
    @Override
    public double getMidPrice() {
    	final double bid;
    	TickSnapshot snapshot = getRecord();
    	bid = snapshot.getBid();
    	final boolean mode = Flags.isEnabled();
    	final double ask = snapshot.getAsk();
    	boolean check = InstrumentState.isValidPrice(bid);
        if( mode ) {
        	if( !check ) {
        		return Double.MAX_VALUE;
        	}
        	check = InstrumentState.isValidPrice(ask);
        }
        if (check) {
            return (bid + ask) / 2;
        } else {
            return Double.MAX_VALUE;
        }
    }

    @Override
    public double getTradeVolume() {
        return getRecord().getTradeVolume();
    }
    
    @Override
    public String getLabel() {
        return getRecord().getLabel();
    }
    
    @Override
    public double getOpenPrice() {
        return getRecord().getOpen();
    }

    @Override
    public String getTimestamp() {
        return getRecord().getTimestamp();
    }

    /**
     * Guarded by Flags.isDisabled() like getVolume, but tests hasOpenInterest on the snapshot
     * instead of the stats.
     */
    @Override
    public double getOpenInterest() {
    	final boolean mode = Flags.isDisabled();
    	final TickSnapshot snapshot = getRecord();
        TickSnapshot source = snapshot;
        if( !mode ) {
            if( !source.hasOpenInterest() ) {
                return Double.MAX_VALUE;
            }
            source = snapshot;
        }
        return source.getOpenInterest();
    }

    @Override
    public boolean isTradable() {
        return getRecord().isTradable();
    }

    @Override
    public boolean isHalted() {
        return getRecord().isHalted();
    }

    /**
     * Replaces the component's font with ComponentUtils' adjustment of its current font.
     */
    @Override
    public void applyFont(final Component component) {
        component.setFont(ComponentUtils.adjustFont(component.getFont()));
    }

    @Override
    public DisplayType getDisplayType() {
        return DisplayType.NORMAL;
    }

    @Override
    public void showModeNotice() {
        StringUtils.showNotice("this is normal display mode, what you see is what you get; no calculation is performed");
    }

    /**
     * A negative size from the record means no size and becomes NaN; zero and above pass through
     * as counts.
     */
    @Override
    public double getBidSize() { long size = getRecord().getBidSizeValue(); return size < 0 ? Double.NaN : size; }

    @Override
    public double getAskSize() { long size = getRecord().getAskSizeValue(); return size < 0 ? Double.NaN : size; }

    /**
     * A null Quantity becomes NaN, matching the other size getters.
     */
    @Override
    public double getLastSize() { jutils.Quantity size = getRecord().getLastSize(); return size == null ? Double.NaN : size.toDouble(); }

    /**
     * Formatting is delegated to the instrument's own price formatter, applied for this same
     * instrument.
     */
    @Override
    public String formatPrice(double price) { return client.getPriceFormatter().formatFor(price, client, true); }

    /**
     * Nothing is subscribed or held open by this class, so there is nothing to release.
     */
    @Override
    public void destroy() {}
}
