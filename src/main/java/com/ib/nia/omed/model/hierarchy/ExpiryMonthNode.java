/*
 * Holds a labelled group of expiry nodes under a FutureNode2 parent. The nodes are kept in
 * insertion order for the Swing tree and also in a map by Expiry for lookups. Nodes come in
 * through addNode or addNodes, which update both structures together so index-based tree calls and
 * key lookups agree. The group never reports itself as a leaf, even with no items, and getNode
 * with a non-Expiry key returns null.
 */
package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.time.Expiry;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * Groups expiry nodes under one label.
 */
public class ExpiryMonthNode implements TreeNode, Checks<ExpiryNode> {
	private final FutureNode2 parent; 
	private final String label;
	
	//	data
	private HashMap<Expiry, ExpiryNode> byExpiry = null;
	private ArrayList<ExpiryNode> items = null;

	/** Ctor */
	public ExpiryMonthNode(FutureNode2 parent, String label) {
		this.parent = parent;
		this.label = label;
		items = new ArrayList<ExpiryNode>();
		byExpiry = new HashMap<Expiry, ExpiryNode>();
	}

	public List<ExpiryNode> getItems() {
		return items;
	}

	protected void addNode(ExpiryNode node) {
		items.add(node);
		// A second node with an equal expiry stays in the list but replaces the first in the map,
		// so getNode finds only the later one.
		byExpiry.put(node.getExpiry(), node);
	}
    
    protected void addNodes(List<ExpiryNode> myNodes) {
    	items.addAll(myNodes);
    	for (ExpiryNode node : myNodes) {
    		byExpiry.put(node.getExpiry(), node);
    	}
    }
    
    /** @return {@link ExpiryNode} by {@link Expiry} */
    public ExpiryNode getNode(Expiry expiry) {
    	return byExpiry.get(expiry);
    }

	@Override
	public Enumeration<ExpiryNode> children() {
		return new ExpiryMonthEnumeration(this, items.iterator());
	}

	@Override
	public boolean getAllowsChildren() { return true; }

	@Override
	public TreeNode getChildAt(int idx) { return items.get(idx); }

	@Override
	public int getChildCount() { return items.size(); }

	@Override
	public int getIndex(TreeNode node) { return items.indexOf(node); }

	@Override
	public FutureNode2 getParent() { return parent; }

	@Override
	public boolean isLeaf() { return false; }

	@Override
	public String toString() {return label; }


	@Override
	public ExpiryNode getNode(Object key) {
		if (key instanceof Expiry)
			return getNode((Expiry) key);
		return null;
	}

	@Override
	public Object getLabel() { return label; }

}
