package jalrotor.summary;

/**
 * The kinds of entries of the account summary's selector: a group (or account) to summarize,
 * all model strategies, or a header that only titles the entries below it.
 */
public enum SummaryPanel$SelectionType {
    GROUP,
    STRATEGIES,
    HEADER;

    /** Whether an entry of the kind can be chosen; headers cannot. */
    public boolean isSelectable() {
        return this != HEADER;
    }
}
