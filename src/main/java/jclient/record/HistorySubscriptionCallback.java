package jclient.record;

import jclient.Contract2;

import cybezo.IndicativeContractListener;

/** Marks the gate subscribed once the contract its history comes from was subscribed. */
class HistorySubscriptionCallback implements IndicativeContractListener {

    private final MarketDataUnitGate gate;

    HistorySubscriptionCallback(MarketDataUnitGate gate) {
        this.gate = gate;
    }

    @Override
    public void onIndicativeContractReceived(Contract2 contract) {
        MarketDataUnitGate.setSubscribed(gate, contract != null);
    }
}
