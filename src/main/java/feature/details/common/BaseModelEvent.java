package feature.details.common;

import java.util.EventObject;

/**
 * Event of an order details model, carrying the attribute manager of the order it concerns.
 */
public class BaseModelEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final transient OrderAttributeManager attributeManager;

    public BaseModelEvent(Object source, OrderAttributeManager attributeManager) {
        super(source);
        this.attributeManager = attributeManager;
    }

    /** The attributes of the order the event is about. */
    public OrderAttributeManager getAttributeManager() {
        return attributeManager;
    }
}
