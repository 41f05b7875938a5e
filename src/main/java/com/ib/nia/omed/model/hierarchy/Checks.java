package com.ib.nia.omed.model.hierarchy;

/**
 * A node of the hierarchy that finds its children by key and has a label to show.
 *
 * @param <C> the type of the children
 */
public interface Checks<C> {

    /** The child stored under the key, or null. */
    C getNode(Object key);

    /** What the node is shown as. */
    Object getLabel();
}
