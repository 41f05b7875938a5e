package jalrotor;

/**
 * The data of the partition selector: how its entries show their sub-items.
 */
public final class PartitionSelectorDataModel {

    /** Whether an entry shows its sub-items; NA for an entry that has none. */
    public enum OpenStatus {
        NA,
        OPENED,
        CLOSED
    }

    private PartitionSelectorDataModel() {
    }
}
