package feature.partitions.ui;

import feature.partitions.Position;

/**
 * Decides which positions of a partition the page that asked for the partition shows. Requests
 * and monitors made with the filter report only the positions it accepts.
 */
public interface PartitionPositionFilter {

    /** The page the filter selects positions for. */
    Object getOwner();

    /** Whether the page shows the position. */
    boolean accepts(Position position);
}
