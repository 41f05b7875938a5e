package solleza.data;

import belvalio.chart.TwsGraphSettings;

import jclient.Contract2;

/**
 * What the bars of a series are built for: the contract and the graph settings it is drawn with.
 */
public final class SeriesParameters {

    private final Contract2 contract;
    private final TwsGraphSettings settings;

    SeriesParameters(Contract2 contract, TwsGraphSettings settings) {
        this.contract = contract == null ? Contract2.EMPTY : contract;
        this.settings = settings;
    }

    /** The contract the bars are made from; the empty contract when the series has none. */
    public Contract2 getBarFactory() {
        return contract;
    }

    public TwsGraphSettings getSettings() {
        return settings;
    }

    /** Whether the bars keep to regular trading hours. */
    public boolean isRthOnly() {
        return settings != null && settings.isRthOnly();
    }
}
