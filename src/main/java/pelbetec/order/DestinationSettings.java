package pelbetec.order;

import java.io.Serializable;

import belvalio.OrderDefault;

import feature.destination.DestinationType;

/**
 * The settings of one destination orders are routed to: what kind of destination it is and the
 * order defaults (algo settings included) orders routed there take.
 */
public class DestinationSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    private DestinationType type;
    private OrderDefault destination;

    public DestinationSettings(DestinationType type, OrderDefault destination) {
        this.type = type;
        this.destination = destination;
    }

    /** The kind of destination; FAKE for one that cannot take orders. */
    public DestinationType getType() {
        return type;
    }

    public void setType(DestinationType type) {
        this.type = type;
    }

    /** The order defaults of the destination. */
    public OrderDefault getDestination() {
        return destination;
    }

    public void setDestination(OrderDefault destination) {
        this.destination = destination;
    }

    @Override
    public String toString() {
        return "DestinationSettings[" + type + "]";
    }
}
