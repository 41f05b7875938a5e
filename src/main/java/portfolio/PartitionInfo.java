package portfolio;

import feature.combo.position.ComboPositionAggregation;

import jutils.Quantity;

/**
 * The partition side of a portfolio row's position: what the row holds within its partition.
 */
public interface PartitionInfo {

    /** The quantity held in the partition; combo legs count as the aggregation says. */
    Quantity getQuantity(ComboPositionAggregation aggregation);
}
