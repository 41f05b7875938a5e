package twslaunch.veldaren.html;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;

/**
 * Creates panes that show a single link; clicking it fires an action event with the link text as
 * the command.
 */
public final class HtmlPanes {

    private static final HtmlPanes INSTANCE = new HtmlPanes();

    private HtmlPanes() {
    }

    public static HtmlPanes getInstance() {
        return INSTANCE;
    }

    public JTextPane createLink(String text, ActionListener listener) {
        String escaped = text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return HtmlFactory.getInstance().createPane("<a href=\"#\">" + escaped + "</a>", null, e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && listener != null) {
                listener.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, text));
            }
        });
    }
}
