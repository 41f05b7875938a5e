package portfolio.model;

import jclient.Contract2;

/**
 * An entry of a check list: the text it shows and, for entries that stand for a contract, the
 * contract whose description the list shows as tooltip.
 */
public class ContractItem {
    private final String text;
    private final Contract2 contract;

    public ContractItem(String text, Contract2 contract) {
        this.text = text;
        this.contract = contract;
    }

    /** Whether the entry stands for a contract. */
    public boolean hasContract() {
        return contract != null;
    }

    public Contract2 getContract() {
        return contract;
    }

    @Override
    public String toString() {
        return text;
    }
}
