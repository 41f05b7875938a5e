package veldaren;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A panel showing the text of one notification; a click on it runs the notification's action.
 * The content may be set from any thread and is shown on the next {@link #update()}.
 */
public class NotificationPanel extends JPanel {

    private final JLabel label = new JLabel();
    /** The content set last, shown on the next update. */
    private volatile String text;
    private volatile Runnable action;
    /** The action of the content shown; run on a click. */
    private Runnable shownAction;

    public NotificationPanel() {
        super(new BorderLayout());
        label.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 10));
        add(label, BorderLayout.CENTER);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        MouseAdapter click = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (shownAction != null) {
                    shownAction.run();
                }
            }
        };
        addMouseListener(click);
        label.addMouseListener(click);
    }

    /** Sets the text to show and the action run on a click (may be null); shown on the next update. */
    public void setContent(String text, Runnable action) {
        this.text = text;
        this.action = action;
    }

    /** Shows the content set last; from another thread the change is made on the event thread. */
    public void update() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::update);
            return;
        }
        label.setText(text == null ? "" : text);
        shownAction = action;
        revalidate();
        repaint();
    }
}
