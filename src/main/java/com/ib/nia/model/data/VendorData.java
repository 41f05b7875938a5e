package com.ib.nia.model.data;

import com.ib.jolt.ref.contract.ContractID;

/**
 * Reference data of a contract from a data vendor, kept by the reference data store and saved in
 * its database: the adjustment the contract's prices get.
 */
public class VendorData extends CachedContractData {

    public VendorData(ContractID contractId, DataSnapshot adjustment) {
        super(contractId, adjustment);
    }

    /** A copy of other. */
    public VendorData(VendorData other) {
        this(other.getContractId(), other.getAdjustment());
    }
}
