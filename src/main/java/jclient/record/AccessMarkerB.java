package jclient.record;

import jclient.InstrumentState;

import trader.common.data.ContractCallback;

/**
 * The market data of a contract as a resubscription works on it: its top data by view, the
 * previous values, the historical part and the subscription itself.
 */
public interface AccessMarkerB {

    /** Sets the callback told once the subscription has ended, and ends it; null for none. */
    void setDesubscribeCallback(ContractCallback callback);

    /** The top data, whose views can be reset by data type. */
    InstrumentState.TopData getTopData();

    /** The current snapshots of all views. */
    InstrumentState.CurrentData getCurrentData();

    /** The tick directions taken from the values before the latest update. */
    InstrumentState.PreviousData getPreviousData();

    /** The state for the keep-alive preference. */
    InstrumentState getState(KeepAlivePreference preference);

    /** Ends the request for historical values. */
    void cancelHistorical();

    /** The historical (last close) values of the contract. */
    InstrumentState.HistoricalData getHistoricalData();

    /** Puts the state flags back as for a new subscription. */
    void resetState();

    /** Requests the market data again for the current subscribers. */
    void resubscribe();

    /** The contract whose market data this is. */
    jclient.Contract2 getContract();

    /** The contract the data comes from, whose flags tell how it may be shown. */
    default jclient.Contract2 getSource() {
        return getContract();
    }

    /** The session the data is subscribed in, whose permissions and settings apply to it. */
    static jclient.ClientContext engineOf(AccessMarkerB data) {
        return jclient.ClientContext.getInstance();
    }

    /** The contract of the data; null for no data. */
    static jclient.Contract2 contractOf(AccessMarkerB data) {
        return data == null ? null : data.getContract();
    }
}
