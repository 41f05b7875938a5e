package feature.analystaction.data;

import java.util.List;

import jclient.Contract2;

/**
 * A table that marks the contracts analysts acted on: which of them it shows, and what analysts
 * did about each.
 */
public interface ContractIndicationProvider {

    /** Whether the table shows any of the contracts. */
    boolean hasContracts(List<Contract2> contracts);

    /** What analysts did about the contract; null when it has no indication. */
    ContractIndicationType getIndicationType(Contract2 contract);
}
