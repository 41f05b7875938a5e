package veldaren.table;

import java.util.List;

/**
 * Opening options of a destination tree popup: the combo it hangs from, the tree root, the node
 * to select, which side of the combo it opens on and the nodes to expand.
 */
class ContractGroup {

	private final DestinationCombo anchor;
	private final TreeNodeItem root;
	private final TreeNodeItem selection;
	private Boolean showAbove;
	private List<TreeNodeItem> expandedNodes;
	private boolean expandMatching;
	private boolean filterOnOpen;

	/** Options for a fresh popup: the tree of the given item, with the item selected. */
	ContractGroup(DestinationCombo anchor, TreeNodeItem selection) {
		this.anchor = anchor;
		this.selection = selection;
		this.root = topOf(selection);
		// a combo set to show expanded opens with the matching nodes expanded
		this.expandMatching = anchor != null && anchor.getExpanded();
	}

	/** Options that reopen the given popup as it is: same side, same expanded nodes, same filter. */
	static ContractGroup create(DestinationTreePopup popup, DestinationCombo anchor, TreeNodeItem selection) {
		ContractGroup options = new ContractGroup(anchor, selection);
		options.showAbove = popup.isAbove();
		options.expandedNodes = popup.getExpandedNodes();
		options.expandMatching = false;
		options.filterOnOpen = true;
		return options;
	}

	/** The topmost ancestor of the item: the root of its tree. */
	private static TreeNodeItem topOf(TreeNodeItem item) {
		TreeNodeItem n = item;
		while (n != null && n.getParent() != null) {
			n = n.getParent();
		}
		return n;
	}

	DestinationCombo getAnchor() {
		return anchor;
	}

	TreeNodeItem getRoot() {
		return root;
	}

	TreeNodeItem getSelection() {
		return selection;
	}

	/** True or false to force the side; null lets the popup choose by the room on the screen. */
	Boolean getShowAbove() {
		return showAbove;
	}

	List<TreeNodeItem> getExpandedNodes() {
		return expandedNodes;
	}

	boolean isExpandMatching() {
		return expandMatching;
	}

	boolean isFilterOnOpen() {
		return filterOnOpen;
	}
}
