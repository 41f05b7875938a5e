package veldaren.table;

import java.util.List;

/**
 * An interface to be implemented by instances which wants to consume tree nodes.
 * 
 * @param <T> a type of tree nodes to be consumed by this instance
 */
public interface ItemSink<T extends TreeNodeItem> {
	/**
	 * Adds given nodes to this container.
	 * 
	 * @param nodes nodes to be added
	 */
	void addAll(List<T> nodes);

	/**
	 * Adds given node to this container.
	 *
	 * @param node to be added
	 */
	void addItem(T node);

	/** Same as addItem. */
	default void add(T node) {
		addItem(node);
	}

	/** Makes the node the one the container shows; by default it is added. */
	default void setRoot(T node) {
		addItem(node);
	}
}
