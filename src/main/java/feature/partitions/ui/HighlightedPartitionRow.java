package feature.partitions.ui;

/**
 * A partition row drawn highlighted while the table has highlighting on.
 */
public interface HighlightedPartitionRow {
}
