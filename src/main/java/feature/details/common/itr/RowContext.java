package feature.details.common.itr;

import feature.details.order.PromoAction;

/**
 * What a row of the order details form is filled for: the element of its section it was bound
 * to.
 */
public class RowContext {

    private final PromoAction action;

    public RowContext(PromoAction action) {
        this.action = action;
    }

    /** The element the row was bound to; null when it was filled for no element in particular. */
    public PromoAction getAction() {
        return action;
    }
}
