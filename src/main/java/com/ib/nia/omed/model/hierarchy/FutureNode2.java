package com.ib.nia.omed.model.hierarchy;

import com.ib.nia.omed.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Currency node whose children are read from "FutExpiry" elements;
 * the nodes of their series are also grouped by series title.
 */
public class FutureNode2 extends CurrencyNode<UnderlyingNode, OptionChain> {

	private HashMap<String, ExpiryMonthNode> byMonth = null;

	/**
	 * Month nodes in first-seen order; byMonth is the lookup by series title.
	 */
	private List<ExpiryMonthNode> months = null;
	
	/** Ctor */
	public FutureNode2(Node node){
		super(node, OptionChain.class, "FutExpiry");
		String[] flags = XmlNode.getFlags();
		
		byMonth = new HashMap<String, ExpiryMonthNode>();
		months = new ArrayList<ExpiryMonthNode>();

		// Series sharing a title across chains merge into one month node. Two chains, each with a
		// series titled X, give one node holding both series' expiry nodes.
		for (OptionChain chain : getChildren()) {
			for (OptionSeries series : chain.getChildren()) {
				ExpiryMonthNode mn = byMonth.get(series.getTitle());
				if (mn == null) {
					mn = new ExpiryMonthNode(this, series.getTitle());
					byMonth.put(series.getTitle(), mn);
					months.add(mn);
				}
				mn.addNodes(series.getChildren());
			}
			if (flags != null) { //flags
				return;
			}
		}
	}

	/** The underlying this futures node belongs to. */
	public UnderlyingNode getUnderlying() {
		return getParent();
	}

	@Override
	public String getTitle() {
		// Fills the "Fut_Label" message with the currency text, or "null" when there is no
		// currency.
		return String.format( Messages.get("Fut_Label"), 
				currency == null ? "null" : currency.toString());
	}

	@Override
	public Object getLabel() { return this; }

	/**
	 * Month grouper.
	 */
	public List<ExpiryMonthNode> getMonths() { return months; }

	/** @return {@link ExpiryMonthNode} */
	public ExpiryMonthNode getMonth(String month) { return byMonth.get(month); }

}
