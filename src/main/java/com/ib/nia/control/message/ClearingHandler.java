package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.NiaContext;
import com.ib.nia.control.RefStoreListener;

/**
 * A clearing request for a contract. The payload starts with the contract id, then "#" and the rest of the request.
 */
public class ClearingHandler extends QueueMessage {

    private final String payload;
    private final Contract contract;

    public ClearingHandler(long sequenceNo, RefStoreListener source, String payload, Contract contract) {
        super(sequenceNo, source);
        this.payload = payload == null ? "" : payload;
        this.contract = contract;
    }

    /** The contract the request is about; null when the reference store does not know it. */
    public Contract getContract() {
        return contract;
    }

    @Override
    public MsgName name() {
        return MsgName.ClrgReq;
    }

    @Override
    public String payload() {
        return payload;
    }

    /** Reads the payload and looks its contract up in the context's reference store. */
    public static ClearingHandler parse(String payload, long sequenceNo, RefStoreListener source, NiaContext ctx) {
        return new ClearingHandler(sequenceNo, source, payload, lookup(payload, ctx));
    }

    /** The contract whose id starts the payload, from the context's reference store; null when unknown. */
    static Contract lookup(String payload, NiaContext ctx) {
        String id = payload == null ? "" : payload.split("#", 2)[0];
        if (!id.isEmpty() && ctx != null && ctx.getRefStore() != null) {
            return ctx.getRefStore().getContract(ContractID.valueOf(id));
        }
        return null;
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
