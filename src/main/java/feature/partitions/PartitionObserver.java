package feature.partitions;

/**
 * Told the positions of a partition event once they were put in slots, each slot holding the
 * model contract of a position or, when none was found, its key.
 */
public interface PartitionObserver {

    void onPositions(PartitionEvent event, PositionSlots slots);
}
