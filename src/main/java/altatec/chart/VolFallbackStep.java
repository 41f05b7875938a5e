package altatec.chart;

import jclient.Contract2;

import torlerel.Sentinel;

/**
 * A step of a volatility resolver's fallback order: the contract to read and its tick type.
 */
final class VolFallbackStep implements VolFallback {

    private final Contract2 contract;
    private final Sentinel tickType;

    VolFallbackStep(Contract2 contract, Sentinel tickType) {
        this.contract = contract;
        this.tickType = tickType;
    }

    @Override
    public Contract2 getContract() {
        return contract;
    }

    @Override
    public Sentinel getTickType() {
        return tickType;
    }

    @Override
    public String toString() {
        return tickType + "@" + Contract2.describe(contract);
    }
}
