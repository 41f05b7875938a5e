package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.Contract;
import com.ib.nia.NiaContext;
import com.ib.nia.control.RefStoreListener;

/**
 * A request about an option contract. The payload starts with the contract id, then "#" and the rest of the request.
 */
public class OptionContractMessage extends ClearingHandler {

    public OptionContractMessage(long sequenceNo, RefStoreListener source, String payload, Contract contract) {
        super(sequenceNo, source, payload, contract);
    }

    @Override
    public MsgName name() {
        return MsgName.OptCont;
    }

    /** Reads the payload and looks its contract up in the context's reference store. */
    public static OptionContractMessage parse(String payload, long sequenceNo, RefStoreListener source, NiaContext ctx) {
        return new OptionContractMessage(sequenceNo, source, payload, lookup(payload, ctx));
    }
}
