package com.ib.nia.omed.view;

import com.ib.nia.omed.model.hierarchy.HierarchyNode;

import javax.swing.JCheckBoxMenuItem;

/**
 * Entry of a stored curve in the curve menu's history, checked while the curve is shown. Checking
 * it asks the service for the curve; unchecking drops it from the plot.
 */
public class HistoryMenuItem extends JCheckBoxMenuItem {

	private final HierarchyNode node;

	public HistoryMenuItem(HierarchyNode node) {
		super(node.toString(), node.isSelected());
		this.node = node;
		addActionListener(e -> toggle());
	}

	public HierarchyNode getNode() {
		return node;
	}

	private void toggle() {
		if (isSelected()) {
			node.setSelected(true);
			node.subscribe();
		} else {
			node.deselect();
		}
	}
}
