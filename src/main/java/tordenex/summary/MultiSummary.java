package tordenex.summary;

import jclient.Contract2;

import jalrorio.ComboDefinition;

/**
 * The summary of the basket orders of one combo contract. Its row is tall enough to show one line
 * per leg under the combo's own line.
 */
public class MultiSummary extends Summary {

    public MultiSummary(Contract2 contract, String account, boolean totalEnabled) {
        super(contract, account, totalEnabled);
    }

    @Override
    public boolean isMulti() {
        return true;
    }

    @Override
    protected String describeContract() {
        return contract == null ? "" : contract.getDescription();
    }

    /** Combo prices are quoted per combo unit. */
    @Override
    protected double getValueMultiplier() {
        return 1.0;
    }

    int getLegCount() {
        ComboDefinition definition = contract == null ? null : contract.getComboDefinition();
        return definition == null ? 0 : definition.size();
    }

    @Override
    public int getRowHeight() {
        return LINE_HEIGHT * (1 + getLegCount());
    }
}
