package com.ib.nia.omed.model.control;

/**
 * A node of the contract tree shown with a check box. Checking a node is selecting it.
 */
public interface CheckableTreeNode {

    boolean isSelected();

    void setSelected(boolean selected);

    /** Whether the node's box is checked: the same as selected. */
    default boolean isChecked() {
        return isSelected();
    }

    /** Checks or clears the node's box, selecting or deselecting the node. */
    default void setChecked(boolean checked) {
        setSelected(checked);
    }
}
