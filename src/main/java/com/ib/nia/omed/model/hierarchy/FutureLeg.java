/*
 * Builds a futures leg from its XML element. The constructor walks the direct children once:
 * "Future" elements become contracts, "OptChain" elements become option chains parented to this
 * leg, and other elements are ignored. The leg's children are then set to the expiries of those
 * chains, in chain order, so getOrders and getNode search the same flattened list. The leg gets
 * its own ReferenceDataHandler at the end of construction, and setHandler can replace it later.
 */
package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.omed.util.ReferenceDataHandler;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A leg of a futures chain ("FutLeg" element, named by its "name" attribute): its futures
 * contracts ("Future" elements) and the option chains on them ("OptChain" elements). Its
 * children are the expiries of those option chains.
 */
public class FutureLeg extends XmlNode<AccountSpecs, ExpiryNode> implements Owner, OptionLeaf {

	private final String name;
	private final List<FutureLegContract> contracts = new ArrayList<>();
	private final List<FinancialsPeriod> optChains = new ArrayList<>();
	private ReferenceDataHandler handler;

	/** Ctor. */
	public FutureLeg(Node node) {
		super(node, null, null);
		name = getAttribute(node, "name");
		NodeList list = node.getChildNodes();
		for (int i = 0, n = list.getLength(); i < n; i++) {
			Node child = list.item(i);
			if ("Future".equals(child.getNodeName())) {
				contracts.add(new FutureLegContract(child));
			} else if ("OptChain".equals(child.getNodeName())) {
				FinancialsPeriod chain = new FinancialsPeriod(child);
				chain.setParent(this);
				optChains.add(chain);
			}
		}
		List<ExpiryNode> expiries = new ArrayList<>();
		OrderCollector.collect(optChains, expiries);
		setChildren(expiries);
		handler = new ReferenceDataHandler(this);
	}

	public String getName() {
		return name;
	}

	/** @return the futures contracts of the leg */
	public List<FutureLegContract> getContracts() {
		return contracts;
	}

	/** @return the option chains on the leg's futures */
	public List<FinancialsPeriod> getOptChains() {
		return optChains;
	}

	@Override
	public FinancialsPeriod getOptChain(Currency currency, ExStyle exStyle, OptStyle optStyle, String multiplier) {
		// The first match in element order wins. A null multiplier, in the query or on a chain,
		// matches any multiplier, so two chains that differ only in multiplier resolve to the
		// earlier one when null is passed.
		for (FinancialsPeriod chain : optChains) {
			if (chain.matches(currency, exStyle, optStyle, multiplier)) {
				return chain;
			}
		}
		return null;
	}

	@Override
	public List<ContractID> getContractIds() {
		List<ContractID> ids = new ArrayList<>();
		for (FutureLegContract c : contracts) {
			// There is one id per contract, in element order, and duplicates are kept.
			ids.add(c.getConid());
		}
		return ids;
	}

	@Override
	public List<ExpiryNode> getOrders() {
		return getChildren();
	}

	@Override
	public ReferenceDataHandler getHandler() {
		return handler;
	}

	@Override
	public void setHandler(ReferenceDataHandler value) {
		handler = value;
		handler.setOwner(this);
	}

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public ExpiryNode getNode(Object key) {
		// The match uses equals on the expiry's label. Expiries without a label are skipped, and a
		// null key finds nothing.
		for (ExpiryNode node : getChildren()) {
			if (node.getLabel() != null && node.getLabel().equals(key)) {
				return node;
			}
		}
		return null;
	}

	@Override
	public Object getLabel() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
