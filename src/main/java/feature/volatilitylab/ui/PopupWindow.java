package feature.volatilitylab.ui;

import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A borderless popup shown below the component that opened it. It holds one content component
 * and runs the close action once when it loses focus or is hidden.
 */
public class PopupWindow<T extends JComponent> extends JWindow {
    private static final long serialVersionUID = 1L;

    private final JComponent invoker;
    private final T content;
    private final Runnable onClose;
    private boolean closed;

    public PopupWindow(JComponent invoker, T content, Runnable onClose) {
        super(SwingUtilities.getWindowAncestor(invoker));
        this.invoker = invoker;
        this.content = content;
        this.onClose = onClose;
        getContentPane().add(content);
        setFocusableWindowState(true);
        addWindowFocusListener(new WindowAdapter() {
            @Override
            public void windowLostFocus(WindowEvent e) {
                setVisible(false);
            }
        });
    }

    public T getContent() {
        return content;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            closed = false;
            pack();
            // Anchored under the left edge of the invoker
            Point p = new Point(0, invoker.getHeight());
            SwingUtilities.convertPointToScreen(p, invoker);
            setLocation(p);
            super.setVisible(true);
            content.requestFocusInWindow();
        } else {
            boolean wasShown = isVisible();
            super.setVisible(false);
            if (wasShown && !closed) {
                closed = true;
                if (onClose != null) {
                    onClose.run();
                }
                dispose();
            }
        }
    }
}
