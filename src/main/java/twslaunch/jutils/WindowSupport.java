package twslaunch.jutils;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

/**
 * Standard key handling of small windows such as popups and dialogs.
 */
public final class WindowSupport {

    private static final String CLOSE_KEY = "WindowSupport.close";

    private WindowSupport() {
    }

    /**
     * Installs the key handling on the window; with closeOnEscape, the Escape key closes it the
     * way its close button would, so its window listeners run.
     */
    public static void install(Window window, boolean closeOnEscape) {
        if (!(window instanceof RootPaneContainer)) {
            return;
        }
        JRootPane root = ((RootPaneContainer) window).getRootPane();
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        if (!closeOnEscape) {
            root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(escape);
            return;
        }
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, CLOSE_KEY);
        root.getActionMap().put(CLOSE_KEY, new AbstractAction(CLOSE_KEY) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            }
        });
    }
}
