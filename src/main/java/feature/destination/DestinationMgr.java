package feature.destination;

import jclient.Order;

/**
 * Reads the routed entities of orders (the entity an order is routed to, the owner of its
 * ticket) and writes them as text, resolving entity keys through the destination directory.
 */
public class DestinationMgr {

    private final DestinationUtil destinations;

    public DestinationMgr(DestinationUtil destinations) {
        this.destinations = destinations;
    }

    /** The reader of entity attributes; the manager reads them itself. */
    public DestinationMgr getEntityAttribs() {
        return this;
    }

    /** The entity the order carries under the attribute, as display text; null when it has none. */
    public String lookup(Order order, DestinationMgr$EntityAttribType type) {
        return lookup(order, type, DestinationMgr$EntityFormatType.DISPLAY);
    }

    public String lookup(Order order, DestinationMgr$EntityAttribType type, DestinationMgr$EntityFormatType format) {
        RouteDestination entity = entityOf(order, type);
        if (entity == null) {
            Object raw = order.getAttribute(type.getAttribute());
            return raw != null ? raw.toString() : null;
        }
        switch (format) {
            case KEY:
                return entity.getKey();
            case TOOLTIP:
                return entity.getLabel() + " (" + entity.getType() + ": " + entity.getKey() + ")";
            default:
                return entity.getLabel();
        }
    }

    public String getEntityAttrib(Order order, DestinationMgr$EntityAttribType type) {
        return lookup(order, type, DestinationMgr$EntityFormatType.DISPLAY);
    }

    /**
     * The entity kept under the attribute: stored as an entity, or as a user key the directory
     * knows.
     */
    public RouteDestination entityOf(Order order, DestinationMgr$EntityAttribType type) {
        Object raw = order.getAttribute(type.getAttribute());
        if (raw instanceof RouteDestination) {
            return (RouteDestination) raw;
        }
        if (raw instanceof String && destinations != null) {
            return destinations.find((String) raw, DestinationType.USER);
        }
        return null;
    }
}
