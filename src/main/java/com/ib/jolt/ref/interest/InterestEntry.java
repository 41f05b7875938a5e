package com.ib.jolt.ref.interest;

import com.ib.jolt.ref.contract.ContractID;

/**
 * The interest rates that belong to one contract, e.g. the yield curve implied for an underlying,
 * by tenor in years.
 */
public class InterestEntry extends InterestRate {

    private static final long serialVersionUID = 1L;

    private final ContractID conid;

    public InterestEntry(ContractID conid) {
        this.conid = conid;
    }

    public ContractID getConid() {
        return conid;
    }

    @Override
    public synchronized String toString() {
        return "InterestEntry[" + conid + " " + encode() + "]";
    }
}
