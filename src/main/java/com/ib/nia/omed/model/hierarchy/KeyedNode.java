package com.ib.nia.omed.model.hierarchy;

/**
 * A node that is found again by its key: a model resolves a path of nodes from another model by
 * asking each resolved parent for the child with the key of the node at that step.
 */
public interface KeyedNode {

	/** @return the key the parent files this node under */
	Object getKey();

	/** @return the child filed under the key, or null when there is none */
	Object getChild(Object key);
}
