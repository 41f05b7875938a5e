package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import feature.combo.TradingHours;

/**
 * The trading hours already received in the session, by contract id, so that date fields and
 * order panels ask the server only once per contract.
 */
public class TradingHoursCache {

    private final Map<Integer, TradingHours> byConid = new ConcurrentHashMap<>();

    /** The hours of the order's contract, or null when they were not received yet. */
    public TradingHours find( Order order) {
        return order == null ? null : find( order.getConid());
    }

    /** True when the received hours of the contract have a trading session now. */
    public boolean isOpen( int conid) {
        TradingHours hours = find( conid);
        return hours != null && hours.sessionIndexAt( System.currentTimeMillis()) != null;
    }

    public TradingHours find( int conid) {
        return byConid.get( conid);
    }

    /** The hours of the contract, or null when they were not received yet. */
    /** Stops the listener from hearing of trading hours changes; the request service holds the listeners. */
    public void removeListener( feature.combo.ChangeListener listener) {
        if ( ClientContext.hasInstance()) {
            ClientContext.getInstance().services().requestService().removeListener( listener);
        }
    }

    public TradingHours get( Contract2 contract) {
        return contract == null ? null : find( contract.getConid());
    }

    /** The hours of the instrument's contract, or null when they were not received yet. */
    /** The cached hours of the instrument, where it is a contract. */
    public TradingHours get( jfix.Instrument instrument) {
        return instrument instanceof Contract2 ? get( (Contract2) instrument) : null;
    }

    public TradingHours get( jfix.InstrumentKey key) {
        return key == null ? null : find( key.getConid());
    }

    /** The hours of the contract the exchange information belongs to, or null when they were not received yet. */
    public TradingHours getTradingHours( jfix.ExchangeInfo info) {
        return info instanceof Contract2 ? get( (Contract2) info) : null;
    }

    public TradingHours getTradingHours( Order order) {
        return find( order);
    }

    /** Same as getTradingHours, for an order. */
    public TradingHours forOrder( Order order) {
        return find( order);
    }

    /** Same as getTradingHours, for the market the exchange information names. */
    public TradingHours forMarket( jfix.ExchangeInfo info) {
        return getTradingHours( info);
    }

    /** Keeps the hours received for the order's contract. */
    public void put( Order order, TradingHours hours) {
        if ( order != null) {
            put( order.getConid(), hours);
        }
    }

    public void put( int conid, TradingHours hours) {
        if ( hours == null) {
            byConid.remove( conid);
        } else {
            byConid.put( conid, hours);
        }
    }

    /** Forgets all hours, e.g. after the trading day rolls over. */
    public void clear() {
        byConid.clear();
    }

    /** Same as get: the hours kept for the instrument, null while none are. */
    public feature.combo.TradingHours find( jfix.Instrument instrument) {
        return get( instrument);
    }
}
