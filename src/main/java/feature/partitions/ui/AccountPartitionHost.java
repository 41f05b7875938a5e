package feature.partitions.ui;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.AccountPartition;

import jtable.row.RowNode;

import talrenex.calc.CalcResult;

/**
 * A row that stands for one account's part of a partition; its children are the account's rows.
 */
public interface AccountPartitionHost {
    /** The account's part of the partition; null while it is not loaded. */
    AccountPartition getPartition();

    /** The cost basis of the account's part, counted as the aggregation says. */
    CalcResult getCostBasis(ComboPositionAggregation aggregation);

    /** The row's node in the tree of rows. */
    RowNode getNode();
}
