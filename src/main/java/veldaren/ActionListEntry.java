package veldaren;

/**
 * A list value that offers an action: the list shows its text with a button beside it, and the
 * button performs the action.
 */
public class ActionListEntry {
    private final String text;
    private final Runnable action;

    public ActionListEntry(String text, Runnable action) {
        this.text = text == null ? "" : text;
        this.action = action;
    }

    public String getText() {
        return text;
    }

    /** Runs the entry's action, if it has one. */
    public void perform() {
        if (action != null) {
            action.run();
        }
    }

    @Override
    public String toString() {
        return text;
    }
}
