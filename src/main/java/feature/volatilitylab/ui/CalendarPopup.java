package feature.volatilitylab.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Borderless window that shows a component below its owner. It hides when it loses focus or on
 * Escape, and runs the close task each time it is hidden.
 *
 * @param <T> the shown component
 */
class CalendarPopup<T extends JComponent> extends JWindow {
    private final Component owner;
    private final T content;
    private final Runnable onClose;

    CalendarPopup(Component owner, T content, Runnable onClose) {
        super(SwingUtilities.getWindowAncestor(owner));
        this.owner = owner;
        this.content = content;
        this.onClose = onClose;
        content.setBorder(BorderFactory.createLineBorder(owner.getForeground()));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(content, BorderLayout.CENTER);
        content.registerKeyboardAction(e -> setVisible(false), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        addWindowFocusListener(new WindowAdapter() {
            @Override
            public void windowLostFocus(WindowEvent e) {
                setVisible(false);
            }
        });
        pack();
    }

    T getContent() {
        return content;
    }

    /** Shows the popup under the owner, moved up or left where it would leave the screen. */
    void showBelow() {
        pack();
        Point p = owner.getLocationOnScreen();
        Rectangle screen = owner.getGraphicsConfiguration().getBounds();
        int x = Math.min(p.x, screen.x + screen.width - getWidth());
        int y = p.y + owner.getHeight();
        if (y + getHeight() > screen.y + screen.height) {
            y = p.y - getHeight();
        }
        setLocation(Math.max(x, screen.x), Math.max(y, screen.y));
        setVisible(true);
        content.requestFocusInWindow();
    }

    @Override
    public void setVisible(boolean visible) {
        boolean wasVisible = isVisible();
        super.setVisible(visible);
        if (wasVisible && !visible && onClose != null) {
            onClose.run();
        }
    }

    @Override
    public void dispose() {
        setVisible(false);
        super.dispose();
    }
}
