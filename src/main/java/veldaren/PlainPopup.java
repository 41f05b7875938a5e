package veldaren;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JWindow;

/**
 * A popup in an undecorated window of its own, placed in screen coordinates; used where the
 * content does not fit inside the owner or would cover a sidecar.
 */
public class PlainPopup extends PopupPanel {

    private JWindow window;

    public PlainPopup(Window owner, PopupContentProvider content) {
        super(owner, content);
    }

    @Override
    public boolean isWindowRelative() {
        return false;
    }

    @Override
    public Window getPopupWindow() {
        return window;
    }

    @Override
    protected void place(int x, int y) {
        if (window == null) {
            window = new JWindow(getOwner());
            JComponent c = getContentComponent();
            c.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), c.getBorder()));
            window.getContentPane().add(c, BorderLayout.CENTER);
            window.setFocusableWindowState(getContent().hasActions());
        }
        window.pack();
        window.setLocation(x, y);
        window.setVisible(true);
    }

    @Override
    protected void remove() {
        if (window != null) {
            window.setVisible(false);
        }
    }

    @Override
    protected void release() {
        if (window != null) {
            window.dispose();
            window = null;
        }
    }
}
