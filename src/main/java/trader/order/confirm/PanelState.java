package trader.order.confirm;

/**
 * What the confirmation panel records about one warning panel it shows: whether a check put it
 * there or it was added afterwards, and whether it is selected. A panel added afterwards starts
 * selected, since it was added to be acted on; a checker's panel starts unselected.
 */
final class PanelState {

    private final boolean fromChecker;
    private boolean selected;

    private PanelState(boolean fromChecker, boolean selected) {
        this.fromChecker = fromChecker;
        this.selected = selected;
    }

    /** State of a panel created for a check's finding. */
    static PanelState forChecker() {
        return new PanelState(true, false);
    }

    /** State of a panel added after the checks ran. */
    static PanelState forAdded() {
        return new PanelState(false, true);
    }

    boolean isFromChecker() {
        return fromChecker;
    }

    boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return (fromChecker ? "checker" : "added") + (selected ? ", selected" : "");
    }
}
