package veldaren.html;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.net.URI;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;

/**
 * A panel that shows HTML text, such as search results: its panes are read only, take the
 * panel's font and open their links in the browser.
 */
public class HtmlPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public HtmlPanel() {
        super(new BorderLayout());
    }

    /** A read-only pane of the HTML text in the panel's font, whose links open in the browser. */
    protected JEditorPane createHtmlPane(String html) {
        JEditorPane pane = new JEditorPane("text/html", html == null ? "" : html);
        pane.setEditable(false);
        pane.setOpaque(false);
        pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        pane.setFont(getFont());
        pane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null
                    && Desktop.isDesktopSupported()) {
                try {
                    Desktop.getDesktop().browse(new URI(e.getURL().toString()));
                } catch (Exception ex) {
                    pane.setToolTipText(e.getURL().toString());
                }
            }
        });
        return pane;
    }
}
