package com.ib.nia.omed.util;

import com.ib.jolt.ref.contract.ContractID;

/**
 * A reference contract an underlying's prices can be taken from: its contract id and the label
 * it is listed with.
 */
public class ReferenceContract {

    private final ContractID conid;
    private final String label;

    public ReferenceContract(ContractID conid, String label) {
        this.conid = conid;
        this.label = label;
    }

    public ContractID getConid() {
        return conid;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
