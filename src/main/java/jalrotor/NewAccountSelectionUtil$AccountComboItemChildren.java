package jalrotor;

/**
 * Whether an entry of the account selector has entries under it (such as a money manager's
 * accounts), and whether they are shown, hidden, or not loaded yet.
 */
public enum NewAccountSelectionUtil$AccountComboItemChildren {
    NONE,
    OPENED,
    CLOSED,
    CLOSED_NOT_FETCHED;

    public boolean hasChildren() {
        return this != NONE;
    }

    /** Opened becomes closed and closed becomes opened; the others stay as they are. */
    public NewAccountSelectionUtil$AccountComboItemChildren toggled() {
        if (this == OPENED) {
            return CLOSED;
        }
        return this == CLOSED || this == CLOSED_NOT_FETCHED ? OPENED : this;
    }
}
