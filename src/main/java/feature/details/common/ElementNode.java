package feature.details.common;

/** A node of an order's details tree that may be offered or not for the order. */
public interface ElementNode {

    /** Whether the node is offered for the order as it is now. */
    default boolean isAvailable() {
        return true;
    }
}
