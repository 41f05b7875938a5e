package feature.details.order.composite;

import feature.details.common.CompositeElement;
import feature.details.common.ElementList;
import feature.details.common.Item;
import feature.details.order.ExpandableOrderElement;

/**
 * An element of the order details that holds child elements and may be folded; its root item,
 * where it has one, is always its first child.
 */
public class CompositeOrderElement implements CompositeElement, ExpandableOrderElement {
	private final ElementList<Item> children = new ElementList<>();
	private AlgoOrderItem rootItem;
	private boolean expanded = true;

	@Override
	public ElementList<Item> getChildElements() {
		return children;
	}

	public void addChild(Item child) {
		children.add(child);
	}

	/** The item the children belong to, e.g. the algo of the order; null where there is none. */
	public AlgoOrderItem getRootItem() {
		return rootItem;
	}

	/** Sets the root item and puts it first among the children. */
	public void setRootItem(AlgoOrderItem item) {
		if (rootItem != null && children.contains(rootItem)) {
			java.util.List<Item> rest = children.copy();
			rest.remove(rootItem);
			children.clear();
			for (Item i : rest)
				children.add(i);
		}
		rootItem = item;
		if (item != null)
			children.insert(0, item);
	}

	@Override
	public boolean isExpanded() {
		return expanded;
	}

	@Override
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
