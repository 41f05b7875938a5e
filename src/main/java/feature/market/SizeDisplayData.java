package feature.market;

/**
 * One size shown in a column: its text label and how it moved at its last update.
 */
public interface SizeDisplayData {

    /** How the size moved at its last update. */
    ISizeDisplay.UpdateType getUpdateType();

    /** The same as getUpdateType, for the columns that read it under this name. */
    default ISizeDisplay.UpdateType getType() {
        return getUpdateType();
    }

    /** The size as shown. */
    String getLabel();
}
