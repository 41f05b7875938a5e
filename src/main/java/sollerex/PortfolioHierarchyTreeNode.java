package sollerex;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A node of a portfolio hierarchy: a contract with the contracts whose prices depend on it as
 * children. The root has no parent; a virtual node stands for an underlying the portfolio holds no
 * position in, grouping the related contracts under it. A node without a price of its own takes
 * its value from its children.
 */
public class PortfolioHierarchyTreeNode {

	private final ContractID conid;
	private PortfolioHierarchyTreeNode parent;
	private final Set<PortfolioHierarchyTreeNode> children = new LinkedHashSet<>();
	private boolean virtual;
	private boolean noPrice;

	/** Guard flags of the price scan tools; none are set, so the tools take their normal branches. */
	private static int[] controlFlags;

	static int[] controlFlags() {
		return controlFlags;
	}

	public PortfolioHierarchyTreeNode(PortfolioHierarchyTreeNode parent, ContractID conid) {
		this.parent = parent;
		this.conid = conid;
	}

	public ContractID getConid() {
		return conid;
	}

	/** The parent node, or null for the root and for a node not yet attached. */
	public synchronized PortfolioHierarchyTreeNode getParent() {
		return parent;
	}

	public synchronized void setParent(PortfolioHierarchyTreeNode parent) {
		this.parent = parent;
	}

	/** True for the node at the top of the hierarchy, the one without a parent. */
	public synchronized boolean isRoot() {
		return parent == null;
	}

	/** The child nodes, in the order they were added; a read-only copy. */
	public synchronized Set<PortfolioHierarchyTreeNode> getChildren() {
		return Collections.unmodifiableSet(new LinkedHashSet<>(children));
	}

	public synchronized int getChildrenCount() {
		return children.size();
	}

	/** Adds a child; a node already among the children is not added twice. */
	public synchronized void addChild(PortfolioHierarchyTreeNode child) {
		if (child != null && child != this) {
			children.add(child);
		}
	}

	public synchronized void removeChild(PortfolioHierarchyTreeNode child) {
		children.remove(child);
	}

	/** True for a node that only groups related contracts and holds no position itself. */
	public synchronized boolean isVirtual() {
		return virtual;
	}

	public synchronized void virtual(boolean virtual) {
		this.virtual = virtual;
	}

	/** True for a node whose value comes from its children, not from a price of its own. */
	public synchronized boolean isNoPrice() {
		return noPrice;
	}

	public synchronized void isNoPrice(boolean noPrice) {
		this.noPrice = noPrice;
	}

	/** The contract id and flags; nodes compare by identity, as one contract may appear in several places. */
	@Override
	public String toString() {
		return "Node[" + conid + (virtual ? " virtual" : "") + (noPrice ? " noPrice" : "") + " children=" + getChildrenCount() + "]";
	}
}
