package veldaren.plaf;

/**
 * A list or combo box that marks some of its items, e.g. those the user may not use; renderers
 * draw a flag beside them.
 */
public interface FlagProvider {

	/** True where the item is marked. */
	boolean isItemFlagged(Object item);
}
