package com.ib.nia.refstore;

import com.ib.jolt.ref.contract.ContractID;

/**
 * The channel of one underlying contract, named "REF@" followed by its contract id. Equal to any
 * channel of the same name.
 */
public class ConidUnderlyingRef extends DataChannel {

    private static final String PREFIX = "REF@";

    private final ContractID conid;

    public ConidUnderlyingRef(ContractID conid) {
        super(PREFIX + conid);
        this.conid = conid;
    }

    public ContractID getConid() {
        return conid;
    }
}
