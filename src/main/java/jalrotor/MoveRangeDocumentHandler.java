package jalrotor;

/**
 * A row of the account combo box: the account, group or other value it selects, what kind of row it
 * is, and whether rows under it (a money manager's accounts) are loaded and shown.
 */
public class MoveRangeDocumentHandler implements Searchable {
    private final Object value;
    private final NewAccountSelectionUtil$AccountComboItemTag tag;
    private final ItemFactory factory;
    private final boolean searchable;
    private volatile NewAccountSelectionUtil$AccountComboItemChildren children;
    private volatile boolean expanded;

    /** A top row: shown, and found by the keyboard search. */
    public MoveRangeDocumentHandler(Object value, NewAccountSelectionUtil$AccountComboItemTag tag,
            NewAccountSelectionUtil$AccountComboItemChildren children, ItemFactory factory) {
        this(value, tag, children, true, true, factory);
    }

    /**
     * A row that is shown only while expanded; rows under another row start collapsed and are
     * shown when their parent opens.
     */
    public MoveRangeDocumentHandler(Object value, NewAccountSelectionUtil$AccountComboItemTag tag,
            NewAccountSelectionUtil$AccountComboItemChildren children, boolean expanded, boolean searchable,
            ItemFactory factory) {
        this.value = value;
        this.tag = tag;
        this.children = children == null ? NewAccountSelectionUtil$AccountComboItemChildren.NONE : children;
        this.expanded = expanded;
        this.searchable = searchable;
        this.factory = factory;
    }

    public Object getValue() {
        return value;
    }

    public NewAccountSelectionUtil$AccountComboItemTag getTag() {
        return tag;
    }

    public static NewAccountSelectionUtil$AccountComboItemTag tagOf(MoveRangeDocumentHandler item) {
        return item == null ? null : item.tag;
    }

    public NewAccountSelectionUtil$AccountComboItemChildren getChildren() {
        return children;
    }

    public void setChildren(NewAccountSelectionUtil$AccountComboItemChildren children) {
        this.children = children;
    }

    /** Whether the row is shown: top rows always, rows under another only while it is open. */
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Whether the row may be chosen: shown, and of a kind that stands for an account choice. */
    public boolean isSelectable() {
        return expanded && (tag == null || tag.isSelectable());
    }

    /** The kind of row; rows of one category and level form a run. */
    public NewAccountSelectionUtil$AccountComboItemTag getCategory() {
        return tag;
    }

    /** The indent of the row: 1 for a money manager's accounts, 0 for top rows. */
    public int getLevel() {
        return tag == NewAccountSelectionUtil$AccountComboItemTag.MONEY_MANAGER_ACCOUNT ? 1 : 0;
    }

    @Override
    public boolean isSearchable() {
        return searchable && isSelectable();
    }

    @Override
    public String toString() {
        return factory != null ? factory.describe(value) : String.valueOf(value);
    }
}
