package feature.destination;

/**
 * Which routed entity of an order is asked for: the entity it is routed to or the one owning its
 * ticket. Each names the order attribute the entity is kept under.
 */
public enum DestinationMgr$EntityAttribType {
    ROUTED_ENTITY("routedEntity"),
    TICKET_OWNER_ENTITY("ticketOwnerEntity");

    private final String attribute;

    DestinationMgr$EntityAttribType(String attribute) {
        this.attribute = attribute;
    }

    /** The order attribute holding the entity. */
    public String getAttribute() {
        return attribute;
    }
}
