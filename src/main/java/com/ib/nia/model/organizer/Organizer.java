package com.ib.nia.model.organizer;

import com.ib.jolt.ref.contract.ContractID;

/**
 * What the reference data store needs of the model: to let go of a contract nobody follows any
 * more.
 */
public interface Organizer {

    /** Releases the contract from the model once it has no price subscribers left. */
    void release(ContractID conid);
}
