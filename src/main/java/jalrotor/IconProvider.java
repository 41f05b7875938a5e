package jalrotor;

/** A partition of the accounts the user picked to look at: its kind decides how rows are keyed. */
public interface IconProvider {

    /** What the selection picks; null when it picks nothing. */
    PartitionSelectionEntry$PSEntryType entryType();

    /** Something is picked. */
    static boolean isSelected(IconProvider selection) {
        return selection != null && selection.entryType() != null;
    }
}
