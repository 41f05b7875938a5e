package jclient;

/**
 * Where an order was routed to within the firm: the user, desk or workgroup that works it, by name
 * and by the one-letter code of its kind.
 */
public class OrderRouting {
    private final Order order;

    public OrderRouting( Order order) {
        this.order = order;
    }

    /** The name of the entity the order is routed to; empty when it was not routed. */
    public String getEntityName() {
        Object name = order.getAttribute( "routedEntityName");
        return name == null ? "" : name.toString();
    }

    /** The code of the kind of entity the order is routed to; null when it was not routed. */
    public String getEntityType() {
        return order.getAttributes().getRoutedEntityType();
    }

    /** The combo routing leg set on the order; -1 or Integer.MAX_VALUE when none is chosen. */
    public int getValue() {
        return order.getAttributes().getComboRoutingLeg();
    }

    /** Records the entity the order is routed to. */
    public void setEntityName( String name) {
        order.setAttribute( "routedEntityName", name);
    }
}
