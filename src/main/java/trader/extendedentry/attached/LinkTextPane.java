/*
 * Shows non-editable, transparent HTML with an optional bold title and one link line per action.
 * The hyperlink listener maps a clicked link back to its action through the link's index and runs
 * that action.
 */
package trader.extendedentry.attached;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

import trader.action.WindowAction;

/**
 * Read-only HTML text with a title and one link per action: clicking a link runs its action.
 */
public class LinkTextPane extends JEditorPane {
    private static final long serialVersionUID = 1L;

    private final WindowAction[] actions;

    public LinkTextPane(String title, Color textColor, WindowAction... actions) {
        super("text/html", "");
        // A null varargs array becomes empty, so buildHtml and onLink can loop and index without
        // null checks.
        this.actions = actions == null ? new WindowAction[0] : actions;
        setEditable(false);
        setOpaque(false);
        putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        if (textColor != null) {
            setForeground(textColor);
        }
        setText(buildHtml(title, this.actions));
        addHyperlinkListener(this::onLink);
    }

    private static String buildHtml(String title, WindowAction[] actions) {
        StringBuilder sb = new StringBuilder("<html><body>");
        if (title != null && !title.isEmpty()) {
            sb.append("<b>").append(escape(title)).append("</b><br>");
        }
        for (int i = 0; i < actions.length; i++) {
            Object name = actions[i].getValue(javax.swing.Action.NAME);
            // Each link's href is the action's position in the array, e.g. "2" for the third
            // action, which onLink parses back to find the action.
            sb.append("<a href=\"").append(i).append("\">").append(escape(name == null ? "" : name.toString())).append("</a><br>");
        }
        return sb.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void onLink(HyperlinkEvent e) {
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        }
        int index;
        try {
            // A link whose description is not a number runs nothing.
            index = Integer.parseInt(e.getDescription());
        } catch (NumberFormatException ex) {
            return;
        }
        // An index outside the array or a disabled action runs nothing. The event's command is the
        // index text.
        if (index >= 0 && index < actions.length && actions[index].isEnabled()) {
            actions[index].actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getDescription()));
        }
    }
}
