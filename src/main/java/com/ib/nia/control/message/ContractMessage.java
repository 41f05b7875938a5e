package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.control.RefStoreListener;

/**
 * A control queue message about one contract's model for one expiry, e.g. its strikes or its
 * volatility curve. The label names the expiry.
 */
public abstract class ContractMessage extends QueueMessage {
	private final ContractID contractId;
	private final String label;

	protected ContractMessage(long sequence, RefStoreListener listener, ContractID contractId, String label) {
		super(sequence, listener);
		this.contractId = contractId;
		this.label = label;
	}

	public ContractID getContractId() {
		return contractId;
	}

	/** The label of the message: the expiry it is about. */
	public String getLabel() {
		return label;
	}

	/** The expiry the message is about; the same as the label. */
	public String getExpiry() {
		return label;
	}
}
