package feature.combo.arbitrage;

import jclient.Contract2;

/**
 * A merger arbitrage combo picked from an order table: the combo contract and the formatter its
 * spread prices are shown and read with.
 */
public class ArbitrageCombo {

    private final Contract2 contract;
    private final MergerArbComboFormatter formatter;

    public ArbitrageCombo(Contract2 contract) {
        this.contract = contract;
        this.formatter = new MergerArbComboFormatter(contract);
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The formatter of the combo's spread prices. */
    public MergerArbComboFormatter getFormatter() {
        return formatter;
    }
}
