package jalrotor.summary;

/**
 * An entry of the account summary's selector: the text shown, which for a group is also the name
 * the summary is requested for, and the kind of entry.
 */
class SelectionItem {

    private final String label;
    private final SummaryPanel$SelectionType type;

    SelectionItem(String label, SummaryPanel$SelectionType type) {
        this.label = label == null ? "" : label;
        this.type = type;
    }

    SummaryPanel$SelectionType getType() {
        return type;
    }

    /** Whether the entry can be chosen; headers cannot. */
    boolean isSelectable() {
        return type != null && type.isSelectable();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SelectionItem && ((SelectionItem) o).label.equals(label) && ((SelectionItem) o).type == type;
    }

    @Override
    public int hashCode() {
        return label.hashCode() * 31 + (type == null ? 0 : type.hashCode());
    }

    @Override
    public String toString() {
        return label;
    }
}
