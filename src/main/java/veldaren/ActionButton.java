package veldaren;

import javax.swing.Action;

/**
 * A button driven by an action; an explicit text replaces the action's name on the button while
 * the action keeps its own.
 */
public class ActionButton extends JtsButton {

    private final String fixedText;

    public ActionButton(Action action) {
        this(action, null);
    }

    public ActionButton(Action action, String text) {
        super(action);
        this.fixedText = text;
        if (text != null) {
            setText(text);
        }
        setFocusPainted(false);
    }

    @Override
    protected void actionPropertyChanged(Action action, String propertyName) {
        super.actionPropertyChanged(action, propertyName);
        // A renamed action must not overwrite the explicit text.
        if (fixedText != null && Action.NAME.equals(propertyName)) {
            setText(fixedText);
        }
    }
}
