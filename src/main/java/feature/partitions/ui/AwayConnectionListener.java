package feature.partitions.ui;

/**
 * A row of the partition table that stands for an investment model: it follows the model
 * registry, is shown while the registry includes it, and keeps itself in its page.
 */
interface AwayConnectionListener {

    /** The model changed in the registry: the row takes its data again. */
    void onModelChanged();

    /** The row was expanded or collapsed. */
    void onToggle(boolean expanded);

    /** True while the registry does not leave the model out. */
    boolean isIncluded();

    /** The id of the page the row is shown in. */
    int getPageNumber();

    /** True for the row of a model, false for the rows of its positions. */
    boolean isModelRow();

    /** True when the user may select the row. */
    boolean canSelect();

    boolean hasChildren();

    /** Puts the row back in its page when it was taken out. */
    void ensureAttached();

    /** The row leaves its page for the given reason. */
    void release(int reason);
}
