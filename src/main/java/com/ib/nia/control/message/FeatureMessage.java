package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.control.RefStoreListener;

/**
 * An update of the features of a contract in the model service, e.g. that its channel closed. The
 * payload is "conid#feature".
 */
public class FeatureMessage extends QueueMessage {

    private final ContractID contractId;
    private final String feature;

    public FeatureMessage(long sequenceNo, RefStoreListener source, ContractID contractId, String feature) {
        super(sequenceNo, source);
        this.contractId = contractId;
        this.feature = feature == null ? "" : feature;
    }

    public ContractID getContractId() {
        return contractId;
    }

    /** What changed about the contract. */
    public String getFeature() {
        return feature;
    }

    @Override
    public MsgName name() {
        return MsgName.FeatUpd;
    }

    @Override
    public String payload() {
        return contractId + "#" + feature;
    }

    public static FeatureMessage parse(String payload, long sequenceNo, RefStoreListener source) {
        String[] parts = payload.split("#", 2);
        return new FeatureMessage(sequenceNo, source, ContractID.valueOf(parts[0]), parts.length > 1 ? parts[1] : "");
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload();
    }
}
