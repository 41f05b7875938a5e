package veldaren.table;

import feature.selector.SelectorKind;

/**
 * A tree structured item.
 */
public interface TreeNodeItem extends Cloneable {
	/**
	 * If given item is leaf.
	 * 
	 * @return {@code true} if this item is leaf, {@code false} otherwise
	 */
	boolean isLeaf();

	/**
	 * A human readable name of this item used to display it.
	 * 
	 * @return human readable name of this item
	 */
	String getName();

	/**
	 * A human readable label for this item used to display it.
	 *
	 * @return human readable label of this item
	 */
	String getLabel();

	/**
	 * A value represented by this item.
	 * 
	 * @return a value represented by this item
	 */
	Object getValue();

	/**
	 * A selector used with this item.
	 * 
	 * @return a selector associated with this item
	 */
	SelectorKind getSelector();

	/**
	 * A parent node of this instance.
	 * 
	 * @return a parent node of this instance
	 */
	TreeNodeItem getParent();

	/**
	 * Whether the item's selector is one the session has turned on; an item without a selector
	 * matches nothing.
	 */
	default boolean isMatching() {
		SelectorKind selector = getSelector();
		jclient.ClientContext context = jclient.ClientContext.getInstance();
		return selector != null && context != null && context.nodeSelector().matches(selector);
	}

	/** The parent node, as the popup's path walks name it. */
	default TreeNodeItem getParentItem() {
		return getParent();
	}

	/**
	 * A level of this item in its tree which contains it.
	 * 
	 * @return a level of this item in its tree
	 */
	int getLevel();

	/**
	 * A child of this instance.
	 * 
	 * @param index
	 *            an index of the child to be returned
	 * @return a child of this instance
	 */
	TreeNodeItem getChild(int index);

	/**
	 * The children of this item.
	 * 
	 * @return iterable over {@link TreeNodeItem} elements
	 */
	Iterable<? extends TreeNodeItem> getChildren();

	/**
	 * If given item is expanded.
	 * 
	 * @return {@code true} if this item is expanded, {@code false} otherwise
	 */
	boolean isExpanded();

	/**
	 * If given item is visible.
	 * 
	 * @return {@code true} if this item is visible, {@code false} otherwise
	 */
	boolean isVisible();

	/**
	 * If this node is selected.
	 * 
	 * @return {@code true} if this node is selected
	 */
	boolean isSelected();

	/**
	 * If this item is enabled.
	 * 
	 * @return {@code true} if this item is enabled, {@code false} otherwise
	 */
	boolean isEnabled();

	/**
	 * If this item is hidden.
	 *  
	 * @return {@code true} if this item is hidden
	 */
	boolean isHidden();

	/**
	 * If this item is dirty, i.e. was modified.
	 * 
	 * @return {@code true} if this item is dirty, {@code false} otherwise
	 */
	boolean isDirty();

	/**
	 * Sets the expanded state of this node.
	 * 
	 * @param expanded whether this node is expanded
	 */
	void setExpanded(boolean expanded);

	/**
	 * Sets the selection state of this node.
	 * 
	 * @param selected whether this node is selected
	 */
	void setSelected(boolean selected);
}
