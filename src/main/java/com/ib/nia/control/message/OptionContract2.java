package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.NiaContext;
import com.ib.nia.control.RefStoreListener;

/**
 * A request about an option contract. The payload starts with the contract id, then "#" and the rest of the request.
 */
public class OptionContract2 extends QueueMessage {

    private final String payload;
    private final Contract contract;

    public OptionContract2(long sequenceNo, RefStoreListener source, String payload, Contract contract) {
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
        return MsgName.OptCont;
    }

    @Override
    public String payload() {
        return payload;
    }

    /** Reads the payload and looks its contract up in the context's reference store. */
    public static OptionContract2 parse(String payload, long sequenceNo, RefStoreListener source, NiaContext ctx) {
        Contract contract = null;
        String id = payload == null ? "" : payload.split("#", 2)[0];
        if (!id.isEmpty() && ctx != null && ctx.getRefStore() != null) {
            contract = ctx.getRefStore().getContract(ContractID.valueOf(id));
        }
        return new OptionContract2(sequenceNo, source, payload, contract);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
