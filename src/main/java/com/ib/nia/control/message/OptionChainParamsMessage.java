package com.ib.nia.control.message;

import com.ib.jolt.ref.OptionChainModelParameters;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.control.RefStoreListener;

/**
 * The option chain model parameters of a contract as the model service delivered them.
 */
public class OptionChainParamsMessage extends QueueMessage {

    private final ContractID contractId;
    private final OptionChainModelParameters parameters;

    public OptionChainParamsMessage(long sequenceNo, RefStoreListener source, ContractID contractId,
            OptionChainModelParameters parameters) {
        super(sequenceNo, source);
        this.contractId = contractId;
        this.parameters = parameters;
    }

    public ContractID getContractId() {
        return contractId;
    }

    /** The parameters; null when the service has none for the contract. */
    public OptionChainModelParameters getParameters() {
        return parameters;
    }

    @Override
    public MsgName name() {
        return MsgName.OptParams;
    }

    /** The contract and how many parameter sets arrived. */
    @Override
    public String payload() {
        return contractId + "#" + (parameters == null ? 0 : parameters.getAllOptionModelParameters().size()) + "#";
    }

    @Override
    public String toString() {
        return super.toString() + " | " + contractId + "|" + parameters;
    }
}
