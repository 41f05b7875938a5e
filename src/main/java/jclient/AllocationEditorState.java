package jclient;

/**
 * The allocation text being typed in an order's allocation editor: begun when the editor
 * opens, updated as the text changes and ended when the editor closes.
 */
public class AllocationEditorState {
    private volatile boolean active;
    private volatile String text = "";

    public synchronized void begin(String initialText) {
        text = initialText == null ? "" : initialText;
        active = true;
    }

    public synchronized void setText(String value) {
        text = value == null ? "" : value;
    }

    public synchronized void end() {
        active = false;
    }

    /** Whether an allocation editor is open now. */
    public boolean isActive() {
        return active;
    }

    /** The editor's current text; the last text once it closed. */
    public String getText() {
        return text;
    }
}
