package com.ib.nia.omed.model.hierarchy;

import com.ib.nia.omed.model.control.CheckableTreeNode;

/**
 * A node of the contract hierarchy the user can switch on and off with its check box, such as an
 * expiry whose curve is shown or hidden.
 */
public interface Toggleable extends CheckableTreeNode {

    /** Switches the node on when it is off and off when it is on. */
    default void toggle() {
        setSelected(!isSelected());
    }
}
