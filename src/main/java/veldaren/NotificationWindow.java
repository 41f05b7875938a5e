package veldaren;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.UIManager;

/**
 * A small window in the bottom right corner of the screen showing a notification; a click on it
 * is reported to the click listeners and closes it.
 */
public class NotificationWindow extends JWindow {

    private static final int MARGIN = 16;

    private final JLabel message = new JLabel();
    private final List<ActionListener> clickListeners = new CopyOnWriteArrayList<>();
    /** The notification shown last; null before any was shown with a key. */
    private volatile Notification current;
    /** The panel shown in place of the label, or null while the label shows. */
    private javax.swing.JComponent shownContent;

    public NotificationWindow(Window owner) {
        super(owner);
        message.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(UIManager.getColor("Separator.foreground") != null
                        ? UIManager.getColor("Separator.foreground") : java.awt.Color.GRAY),
                BorderFactory.createEmptyBorder(8, 12, 8, 12)));
        getContentPane().add(message, BorderLayout.CENTER);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        message.addMouseListener(clickHandler);
    }

    /** Reports a click on the notification to the click listeners and closes the window. */
    private final MouseAdapter clickHandler = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            ActionEvent event = new ActionEvent(NotificationWindow.this, ActionEvent.ACTION_PERFORMED, message.getText());
            for (ActionListener l : clickListeners) {
                l.actionPerformed(event);
            }
            setVisible(false);
        }
    };

    /** A notification shown by the window and the key of the row it is about. */
    public static final class Notification {
        private final Object key;
        private final Object content;

        Notification(Object key, Object content) {
            this.key = key;
            this.content = content;
        }

        /** The key of the row the notification is about, e.g. the order's key. */
        public Object getKey() {
            return key;
        }

        /** What is shown: the text, or the panel shown in place of it. */
        public Object getContent() {
            return content;
        }
    }

    /** The notification shown last; null when none was shown with a key. */
    public Notification getCurrent() {
        return current;
    }

    /** Shows the text as the notification about the row with the key. */
    public void show(String html, Object key) {
        restoreLabel();
        current = new Notification(key, html);
        showMessage(html);
    }

    /**
     * Shows the panel as the notification about the row with the key, in place of the label;
     * clicks on it still go to the click listeners.
     */
    public void show(javax.swing.JComponent content, Object key) {
        restoreLabel();
        if (content != null) {
            getContentPane().remove(message);
            getContentPane().add(content, BorderLayout.CENTER);
            content.addMouseListener(clickHandler);
            shownContent = content;
        }
        current = new Notification(key, content);
        placeAndShow();
    }

    /** Puts the label back where a panel was shown. */
    private void restoreLabel() {
        if (shownContent != null) {
            shownContent.removeMouseListener(clickHandler);
            getContentPane().remove(shownContent);
            getContentPane().add(message, BorderLayout.CENTER);
            shownContent = null;
        }
    }

    private void placeAndShow() {
        pack();
        Rectangle screen = getGraphicsConfiguration().getBounds();
        setLocation(screen.x + screen.width - getWidth() - MARGIN, screen.y + screen.height - getHeight() - MARGIN * 3);
        setVisible(true);
    }

    /** Adds the listener; one already added is not added again, so a click runs it once. */
    public void addClickListener(ActionListener listener) {
        if (listener != null && !clickListeners.contains(listener)) {
            clickListeners.add(listener);
        }
    }

    /** Shows the text in the bottom right corner of the owner's screen. */
    public void showMessage(String text) {
        restoreLabel();
        message.setText(text);
        placeAndShow();
    }
}
