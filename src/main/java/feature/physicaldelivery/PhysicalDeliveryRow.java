package feature.physicaldelivery;

import jclient.Order;
import jclient.OrderRow;

/**
 * A row of the physical delivery table: one contract with its position and the delivery
 * intents and requests sent for it. Orders of each kind merge into the one row.
 */
public class PhysicalDeliveryRow extends OrderRow implements DeliveryRow {
    private final PhysicalDeliveryContract delivery;

    public PhysicalDeliveryRow(PhysicalDeliveryContract delivery) {
        super(POSITION_ROW, delivery.toString());
        this.delivery = delivery;
    }

    /** A row seeded from a delivery order. */
    public PhysicalDeliveryRow(Order order) {
        this(new PhysicalDeliveryContract(order));
        setOrder(order);
        setContract(order.getContract());
    }

    @Override
    public PhysicalDeliveryContract getDeliveryContract() {
        return delivery;
    }

    /** Merges another delivery order of the contract into the row. */
    public void update(Order order) {
        delivery.updateFrom(order);
        fireChanged();
    }
}
