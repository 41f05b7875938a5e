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

    public NotificationWindow(Window owner) {
        super(owner);
        message.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(UIManager.getColor("Separator.foreground") != null
                        ? UIManager.getColor("Separator.foreground") : java.awt.Color.GRAY),
                BorderFactory.createEmptyBorder(8, 12, 8, 12)));
        getContentPane().add(message, BorderLayout.CENTER);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        message.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                ActionEvent event = new ActionEvent(NotificationWindow.this, ActionEvent.ACTION_PERFORMED, message.getText());
                for (ActionListener l : clickListeners) {
                    l.actionPerformed(event);
                }
                setVisible(false);
            }
        });
    }

    public void addClickListener(ActionListener listener) {
        clickListeners.add(listener);
    }

    /** Shows the text in the bottom right corner of the owner's screen. */
    public void showMessage(String text) {
        message.setText(text);
        pack();
        Rectangle screen = getGraphicsConfiguration().getBounds();
        setLocation(screen.x + screen.width - getWidth() - MARGIN, screen.y + screen.height - getHeight() - MARGIN * 3);
        setVisible(true);
    }
}
