package feature.messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.HyperlinkEvent;

/**
 * The window a message is shown in: the message text (plain or HTML, whose links run the actions
 * registered for them) above a row of action buttons. Unless pinned it closes by itself after a
 * while.
 */
public class TransparentPanelFactory extends JDialog {

    /** How long an unpinned window stays up, in milliseconds. */
    public static final int AUTO_CLOSE_MILLIS = 30_000;

    private final Message2 message;
    private final String key;
    private final JEditorPane textPane = new JEditorPane();
    private final JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private final Timer closeTimer = new Timer(AUTO_CLOSE_MILLIS, e -> dispose());
    private Map<String, ActionListener> linkActions = Collections.emptyMap();
    private boolean pinned;

    public TransparentPanelFactory(Window parent, Message2 message, String key) {
        super(parent, message != null ? message.getTitle() : null);
        this.message = message;
        this.key = key;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        textPane.setEditable(false);
        textPane.setOpaque(false);
        textPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        textPane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                onLink(e.getDescription());
            }
        });
        actionPanel.setOpaque(false);
        closeTimer.setRepeats(false);
        JPanel root = new JPanel(new BorderLayout());
        root.setBackground(new Color(255, 255, 255, 235));
        root.add(textPane, BorderLayout.CENTER);
        root.add(actionPanel, BorderLayout.SOUTH);
        setContentPane(root);
        if (message != null) {
            setText(message.message());
        }
    }

    public Message2 getMessage2() {
        return message;
    }

    /** The key the window was opened under. */
    public String getKey() {
        return key;
    }

    /** Shows the text; text starting with "<html" is shown as HTML. */
    public void setText(String text) {
        boolean html = text != null && text.regionMatches(true, 0, "<html", 0, 5);
        textPane.setContentType(html ? "text/html" : "text/plain");
        textPane.setText(text);
    }

    /** Actions run when a link of the HTML text with the given href is clicked. */
    public void setLinkActions(Map<String, ActionListener> actions) {
        this.linkActions = actions != null ? new HashMap<>(actions) : Collections.emptyMap();
    }

    /** Runs the action of the clicked link's href, if it has one. */
    protected void onLink(String href) {
        ActionListener l = linkActions.get(href);
        if (l != null) {
            l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, href));
        }
    }

    /** Adds a button for the action. */
    public void addAction(Action action) {
        actionPanel.add(new JButton(action));
        actionPanel.revalidate();
    }

    public boolean isPinned() {
        return pinned;
    }

    /** A pinned window stays until the user closes it. */
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
        if (pinned) {
            closeTimer.stop();
        } else if (isVisible()) {
            closeTimer.restart();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible && !pinned) {
            closeTimer.restart();
        } else if (!visible) {
            closeTimer.stop();
        }
        super.setVisible(visible);
    }

    @Override
    public void dispose() {
        closeTimer.stop();
        super.dispose();
    }
}
