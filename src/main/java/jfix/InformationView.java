package jfix;

import java.util.Collections;
import java.util.List;

import ji18n.messages.MessageText;

/**
 * Text the server sent to be shown with a what-if answer, with the actions the user can take on
 * it (for example links to help pages).
 */
public class InformationView {
    private final String text;
    private final List<?> actions;

    public InformationView(String text) {
        this(text, Collections.emptyList());
    }

    public InformationView(String text, List<?> actions) {
        this.text = text;
        this.actions = actions == null ? Collections.emptyList() : actions;
    }

    /** The text shown; may be empty or null when there is nothing to show. */
    public String getText() {
        return text;
    }

    public List<?> getActions() {
        return actions;
    }

    /** The text with its actions as a message to display. */
    public MessageText toMessageText() {
        return new MessageText(text, actions);
    }

    @Override
    public String toString() {
        return text;
    }
}
