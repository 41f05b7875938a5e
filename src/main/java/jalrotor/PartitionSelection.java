package jalrotor;

import java.util.Objects;

/**
 * The partition the user picked in the partition selector: one model, one account, or all the
 * accounts, with what identifies it (a model or account name, or the list of accounts).
 */
public final class PartitionSelection implements IconProvider {

    /** Nothing picked. */
    public static final PartitionSelection EMPTY = new PartitionSelection(null, null);

    private final PartitionSelectionEntry$PSEntryType type;
    private final Object value;

    public PartitionSelection(PartitionSelectionEntry$PSEntryType type, Object value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public PartitionSelectionEntry$PSEntryType entryType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PartitionSelection && ((PartitionSelection) o).type == type
                && Objects.equals(((PartitionSelection) o).value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }
}
