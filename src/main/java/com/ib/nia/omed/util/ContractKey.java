/*
 * Pairs a ContractID with a display label; equality and hash code look only at the contract, so
 * two keys for one contract with different labels are equal.
 */
package com.ib.nia.omed.util;

import com.ib.jolt.ref.contract.ContractID;

public class ContractKey {
    private final ContractID contractId;
    private final String label;


    public ContractKey(ContractID contractId, String label) {
        super();
        this.contractId = contractId;
        this.label = label;
    }


    public ContractID getContractId() {
        return contractId;
    }


    public String getLabel() {
        return label;
    }


    @Override
    public int hashCode() {
        return contractId.getConid();
    }


    @Override
    public boolean equals(Object rhs) {
        return rhs == this || (rhs != null && rhs instanceof ContractKey
            && contractId.equals(((ContractKey) rhs).contractId));
    }


    @Override
    public String toString() {
        // Renders as the contract, a slash and the label.
        return contractId + "/" + label;
    }
}
