package com.ib.risknav.odm.briefmargin;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Collection;

/**
 * A class of contracts margined together: a base contract, the contracts of the class and the
 * scenario groups they are margined under.
 */
public interface ClassGroup {

    String getName();

    /** The contract whose scenario values order the values of the other contracts. */
    ContractID getBaseContractId();

    Collection<ContractID> getContratcs();

    Collection<ScenarioGroup> getGroups();
}
