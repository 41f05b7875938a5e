package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.Contract;
import com.ib.nia.NiaContext;
import com.ib.nia.control.RefStoreListener;

/**
 * A request for help with the reference data of a contract. The payload starts with the contract id, then "#" and the rest of the request.
 */
public class RefDataHelper extends ClearingHandler {

    public RefDataHelper(long sequenceNo, RefStoreListener source, String payload, Contract contract) {
        super(sequenceNo, source, payload, contract);
    }

    @Override
    public MsgName name() {
        return MsgName.RefHelp;
    }

    /** Reads the payload and looks its contract up in the context's reference store. */
    public static RefDataHelper parse(String payload, long sequenceNo, RefStoreListener source, NiaContext ctx) {
        return new RefDataHelper(sequenceNo, source, payload, lookup(payload, ctx));
    }
}
