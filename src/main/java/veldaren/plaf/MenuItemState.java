package veldaren.plaf;

/**
 * What decides whether a menu item is shown: excluded by the feature selector, collapsed inside a
 * collapsible group, or expanded as the group's expanding item.
 */
public class MenuItemState {

	private boolean excluded;
	private boolean collapsible;
	private boolean collapsed;
	private boolean expandedItem;

	/** Shown unless excluded or collapsed away. */
	public boolean isVisible() {
		return !excluded && !(collapsible && collapsed);
	}

	public boolean isExcluded() {
		return excluded;
	}

	public void setExcluded(boolean excluded) {
		this.excluded = excluded;
	}

	public boolean isCollapsible() {
		return collapsible;
	}

	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}

	/** True for the item that expands a collapsed group. */
	public boolean isExpandedItem() {
		return expandedItem;
	}

	public void setExpandedItem(boolean expandedItem) {
		this.expandedItem = expandedItem;
	}
}
