package feature.partitions;

import jfix.CombinedPositionKey;

/**
 * A position as one partition of a portfolio holds it; the position it stands for describes
 * itself in tooltips.
 */
public interface PartitionedPosition {

    /** The position the partition holds. */
    CombinedPositionKey getPosition();
}
