package com.ib.odm.exposurefee;

import com.ib.jolt.ref.contract.ContractID;

/**
 * One fee line of an exposure fee report: the sector the fee is charged for, the contract behind
 * it when the service names one, and the fee amount in the account's base currency.
 */
public final class ExposureFeeDetailsDescriptor {

    private final String sector;
    private final ContractID contractID;
    private final double fee;

    public ExposureFeeDetailsDescriptor(String sector, ContractID contractID, double fee) {
        this.sector = sector;
        this.contractID = contractID;
        this.fee = fee;
    }

    /** The sector as the risk service names it; may be null. */
    public String getSector() {
        return sector;
    }

    /** The contract the fee is charged for, or null when the line covers a whole sector. */
    public ContractID getContractID() {
        return contractID;
    }

    public double getFee() {
        return fee;
    }

    @Override
    public String toString() {
        return "ExposureFee[" + sector + " " + contractID + " " + fee + "]";
    }
}
