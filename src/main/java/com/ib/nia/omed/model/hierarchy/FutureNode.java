package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.contract.ContractID;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A future underlying an option chain, read from a "Future" element of the chain.
 */
public class FutureNode {

	/** The chain the future belongs to. */
	private final OptionChain chain;

	/** The contract id of the future. */
	private final ContractID contractId;

	/**
	 * Reads the future from its xml element; the "conid" attribute is required, a missing one
	 * gives a NullPointerException and a non-integer one a NumberFormatException.
	 */
	public FutureNode(Node xmlNode, OptionChain chain) {
		this.chain = chain;
		NamedNodeMap attrs = xmlNode.getAttributes();
		this.contractId = new ContractID(Integer.parseInt(attrs.getNamedItem("conid").getNodeValue()));
	}

	public ContractID getContractId() {
		return contractId;
	}

	public OptionChain getChain() {
		return chain;
	}

	@Override
	public String toString() {
		return String.valueOf(contractId);
	}
}
