package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.contract.ContractID;

import org.w3c.dom.Node;

/**
 * One futures contract of a futures leg, read from a "Future" element with its "conid" and an
 * optional "label".
 */
public class FutureLegContract {

	private final ContractID conid;
	private final String label;

	/** Reads the contract; a missing or non-integer conid throws. */
	public FutureLegContract(Node node) {
		this.conid = new ContractID(Integer.parseInt(XmlNode.getAttribute(node, "conid")));
		String text = XmlNode.getAttribute(node, "label");
		this.label = text == null ? conid.toString() : text;
	}

	public ContractID getConid() {
		return conid;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}
}
