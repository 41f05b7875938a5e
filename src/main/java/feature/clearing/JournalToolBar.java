package feature.clearing;

/**
 * A row holding the tool buttons of the list (e.g. search or sort); while inactive it is drawn
 * like a combo cell.
 */
class JournalToolBar extends ClearingItem {

    private boolean active;

    JournalToolBar(String label) {
        super("", false, true);
        setLabel(label);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
