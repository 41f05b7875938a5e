package feature.details.order.ui;

import java.util.function.ObjIntConsumer;

import feature.details.order.OrderElement;

/**
 * What the rows of an order details form are bound to: where they send the actions the user asks
 * for on an element, e.g. to fold or unfold it.
 */
public class ChildContext {
    private final ObjIntConsumer<OrderElement> actions;

    public ChildContext(ObjIntConsumer<OrderElement> actions) {
        this.actions = actions;
    }

    /** Passes the action asked for on the element to the form. */
    public void requestAction(OrderElement element, int action) {
        if (actions != null)
            actions.accept(element, action);
    }
}
