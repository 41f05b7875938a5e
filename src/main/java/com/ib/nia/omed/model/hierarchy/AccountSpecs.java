package com.ib.nia.omed.model.hierarchy;

import org.w3c.dom.Node;

/**
 * A futures chain ("FutChain" element) of an underlying: its legs, read from the "FutLeg"
 * elements, in one currency.
 */
public class AccountSpecs extends ChainNode<UnderlyingNode, FutureLeg> {

	/** Ctor. */
	public AccountSpecs(Node node) {
		super(node, FutureLeg.class, "FutLeg");
	}

	/** @return the leg with the name, or null */
	public FutureLeg getLeg(String name) {
		for (FutureLeg leg : getChildren()) {
			if (leg.getName().equals(name)) {
				return leg;
			}
		}
		return null;
	}

	@Override
	public String getDescription() {
		return "FUT - " + currency;
	}
}
