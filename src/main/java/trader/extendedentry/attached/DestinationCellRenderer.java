package trader.extendedentry.attached;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLEditorKit;

import jutils.StringUtils;

/**
 * Read-only text pane for a short message. With an action, the message's {0} place shows the
 * action's name as a link, and a click on the link runs the action. The text takes the given
 * colour and the label font.
 */
public class DestinationCellRenderer extends JTextPane {
    private static final long serialVersionUID = 1L;

    private static final String LINK_REF = "action";

    private final transient Action linkAction;

    /** The message as it is, in the colour. */
    public DestinationCellRenderer(String message, Color foreground) {
        this(message, foreground, null);
    }

    /** The message with the action's link in its {0} place. */
    public DestinationCellRenderer(String message, Color foreground, Action linkAction) {
        this.linkAction = linkAction;
        setEditable(false);
        setEditorKit(new HTMLEditorKit());
        putClientProperty(JTextPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        setFont(UIManager.getFont("Label.font"));
        setForeground(foreground);
        setText(toHtml(message, foreground, linkAction));
        if (linkAction != null) {
            addHyperlinkListener(e -> {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && this.linkAction.isEnabled()) {
                    this.linkAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, LINK_REF));
                }
            });
        }
    }

    private static String toHtml(String message, Color foreground, Action linkAction) {
        String body = StringUtils.escapeHtml(message == null ? "" : message);
        if (linkAction != null) {
            Object name = linkAction.getValue(Action.NAME);
            String link = "<a href=\"" + LINK_REF + "\">" + StringUtils.escapeHtml(name == null ? "" : name) + "</a>";
            // MessageFormat would read single quotes as quoting, so the place is replaced as text.
            body = body.contains("{0}") ? body.replace("{0}", link) : body + " " + link;
        }
        String colour = foreground == null ? "" : String.format(" style=\"color:#%06x\"", foreground.getRGB() & 0xffffff);
        return "<html><body" + colour + ">" + body.replace("\n", "<br>") + "</body></html>";
    }
}
