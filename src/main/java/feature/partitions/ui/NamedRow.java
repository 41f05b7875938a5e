package feature.partitions.ui;

/**
 * A partition row found by its key and shown under a title.
 */
public interface NamedRow {

    /** Key the row is looked up by, unique within its table. */
    String getRowKey();

    /** Text shown for the row; may be null when the row has no name. */
    String getTitle();
}
