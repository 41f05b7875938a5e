package feature.company;

import jclient.Contract2;

/**
 * A table row that shows a contract and is refreshed by being handed the contract's latest
 * definition.
 */
public interface ContractAwareRow {

    /** Takes the contract's latest definition and refreshes what the row shows from it. */
    void setContract(Contract2 contract);
}
