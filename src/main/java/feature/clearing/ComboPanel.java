package feature.clearing;

/**
 * A clearing item shown with a combo button: a group whose members can be expanded under it, or
 * an item that opens a choice of its own.
 */
class ComboPanel extends ClearingItem {

    private final boolean expandable;
    private final boolean button;

    ComboPanel(String key, boolean expandable, boolean button) {
        super(key, false, true);
        this.expandable = expandable;
        this.button = button;
    }

    /** Whether the item holds members shown when it is expanded. */
    public boolean isExpandable() {
        return expandable;
    }

    /** Whether the item shows a button that opens its own choice. */
    public boolean hasButton() {
        return button;
    }
}
