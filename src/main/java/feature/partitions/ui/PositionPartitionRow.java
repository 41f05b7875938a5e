package feature.partitions.ui;

import feature.partitions.Position;

/**
 * A row that shows one position of a partition.
 */
public interface PositionPartitionRow {
    Position getPosition();
}
