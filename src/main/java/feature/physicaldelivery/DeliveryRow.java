package feature.physicaldelivery;

/** A table row that stands for a physical delivery rather than a position. */
public interface DeliveryRow {

    /** The delivery the row shows. */
    PhysicalDeliveryContract getDeliveryContract();
}
