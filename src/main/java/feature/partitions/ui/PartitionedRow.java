package feature.partitions.ui;

/**
 * A row of a partition that can give its own text to be read in place of the contract
 * description, as in the table's accessible descriptions.
 */
public interface PartitionedRow {

    /** Whether the row has a text of its own to show. */
    boolean hasDisplayText();

    /** The row's own text; read only when hasDisplayText is true. */
    String getDisplayText();
}
