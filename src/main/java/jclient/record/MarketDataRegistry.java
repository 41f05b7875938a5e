package jclient.record;

import java.util.Collections;
import java.util.List;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.InstrumentState;

/**
 * The session's view of the market data its contracts receive: what a contract currently has of
 * each kind of data.
 */
public class MarketDataRegistry {

    /**
     * The contract's current data of the type, one snapshot per record; null when the contract
     * receives no data of that type.
     */
    public List<TickSnapshot> getMarketData( Contract2 contract, MarketDataType type) {
        if ( Contract2.isUndefined( contract) || type == null) {
            return null;
        }
        InstrumentState state = contract.getMarketData();
        if ( state == null || !state.hasType( type)) {
            return null;
        }
        return Collections.singletonList( state.getSnapshot());
    }
}
