package feature.activitymonitor.ui;

import jalrotor.def.AccountSpec;

/**
 * A row of the performance partition list: its kind, the account spec it stands for (none for a
 * header), the text shown and the tooltip.
 */
public final class ItemList {

    private final PerformancePartitionDataModel$EntryType entryType;
    private final AccountSpec value;
    private final String label;
    private final String toolTipText;

    public ItemList(PerformancePartitionDataModel$EntryType entryType, AccountSpec value, String label, String toolTipText) {
        this.entryType = entryType;
        this.value = value;
        this.label = label == null ? "" : label;
        this.toolTipText = toolTipText;
    }

    /** A header row grouping the rows after it. */
    public static ItemList header(String label) {
        return new ItemList(PerformancePartitionDataModel$EntryType.HEADER, null, label, null);
    }

    public PerformancePartitionDataModel$EntryType getEntryType() {
        return entryType;
    }

    public AccountSpec getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    /** The tooltip; the label when none was given. */
    public String getToolTipText() {
        return toolTipText != null ? toolTipText : label;
    }

    public boolean isSelectable() {
        return entryType.isSelectable();
    }

    @Override
    public String toString() {
        return label;
    }
}
