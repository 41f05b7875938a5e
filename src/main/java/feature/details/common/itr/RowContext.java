package feature.details.common.itr;

import feature.details.order.AttributeItem;

/**
 * What a row of the order details form is filled for: the element of its section it was bound
 * to.
 */
public class RowContext {

    private final AttributeItem action;

    public RowContext(AttributeItem action) {
        this.action = action;
    }

    /** The element the row was bound to; null when it was filled for no element in particular. */
    public AttributeItem getAction() {
        return action;
    }
}
