/*
 * Pairs a contract id with the id it resolves to. Both travel in a payload separated by '#', and
 * parse reads them back in the same order.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.control.RefStoreListener;

/**
 * Announces that a contract id resolves to another one, e.g. an index to its main index.
 */
public class ConidResolveMessage extends QueueMessage {

    private final ContractID contractId;
    private final ContractID resolvedId;

    public ConidResolveMessage(long sequenceNo, RefStoreListener source, ContractID contractId, ContractID resolvedId) {
        super(sequenceNo, source);
        this.contractId = contractId;
        this.resolvedId = resolvedId;
    }

    public ContractID getContractId() {
        return contractId;
    }

    public ContractID getResolvedId() {
        return resolvedId;
    }

    @Override
    public MsgName name() {
        return MsgName.ConidRes;
    }

    /** "conid#resolved#". */
    @Override
    public String payload() {
        // If the ids print as 100 and 200, the payload is "100#200#". The trailing '#' leaves an
        // empty last part, which split drops on parse.
        return contractId + "#" + resolvedId + "#";
    }

    public static ConidResolveMessage parse(String payload, long sequenceNo, RefStoreListener source) {
        String[] parts = payload.split("#");
        // The first part is read as the id and the second as the id it resolves to.
        return new ConidResolveMessage(sequenceNo, source, ContractID.valueOf(parts[0]), ContractID.valueOf(parts[1]));
    }

    @Override
    public String toString() {
        return super.toString() + " | " + contractId + "->" + resolvedId;
    }
}
