/*
 * Makes a summary row for one plain contract: it is never a combo, shows the contract's
 * description, and values amounts with the contract's multiplier.
 */
package tordenex.summary;

import jclient.Contract2;

/** The summary of the basket orders of one plain contract. */
public class SingleSummary extends Summary {

    public SingleSummary(Contract2 contract, String account, boolean totalEnabled) {
        super(contract, account, totalEnabled);
    }

    @Override
    public boolean isMulti() {
        return false;
    }

    @Override
    protected String describeContract() {
        return contract == null ? "" : contract.getDescription();
    }

    @Override
    protected double getValueMultiplier() {
        double m = contract == null ? Double.MAX_VALUE : contract.getMultiplier();
        // A multiplier that fails isValid or is not positive (e.g. 0) falls back to 1.0, so
        // Summary.add still values amounts.
        return jutils.StringUtils.isValid(m) && m > 0.0 ? m : 1.0;
    }
}
