package veldaren.html;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Runs the action registered for a link of an HTML message when the link is clicked. The link's
 * address (its href) is the key of the action; the action event comes from the message's
 * component and carries the address as its command.
 */
public class HyperlinkActionListener implements HyperlinkListener {

    private final Component source;
    private final String message;
    private final Map<String, ActionListener> actions;

    public HyperlinkActionListener(Component source, String message, Map<String, ActionListener> actions) {
        this.source = source;
        this.message = message;
        this.actions = actions;
    }

    /** The HTML message the links belong to. */
    public String getMessage() {
        return message;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        }
        String key = e.getDescription();
        if (key == null && e.getURL() != null) {
            key = e.getURL().toString();
        }
        ActionListener action = key == null ? null : actions.get(key);
        if (action != null) {
            action.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, key));
        }
    }
}
