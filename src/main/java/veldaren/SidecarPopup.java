package veldaren;

import java.awt.Color;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import feature.selector.menu.ConfirmListener;

/**
 * A sidecar opened by clicking its anchor (a label, say): the content panel shows in a window
 * just below the anchor. OK applies the content's selection, Cancel shows the saved selection
 * again; both close the window when closeOnConfirm is set. The window closes when it loses the
 * focus, unless a popup of the content (a combo list) is open.
 */
public class SidecarPopup implements Sidecar {

    private final JComponent content;
    private final JComponent anchor;
    private final boolean closeOnConfirm;
    private final SidecarContent model;
    private final MouseAdapter anchorListener = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            if (closedOverAnchor) {
                closedOverAnchor = false;
                return;
            }
            if (isShowing()) {
                hide();
            } else {
                show();
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            closedOverAnchor = false;
        }
    };
    private final ConfirmListener confirmListener = new ConfirmListener() {
        @Override
        public void onOK() {
            model.applySelection();
            if (closeOnConfirm) {
                hide();
            }
        }

        @Override
        public void onCancel() {
            model.refreshSelection();
            if (closeOnConfirm) {
                hide();
            }
        }
    };
    private JWindow window;
    private Color background;
    private boolean popupVisible;
    private boolean closedOverAnchor;

    public SidecarPopup(JComponent content, JComponent anchor, boolean closeOnConfirm, SidecarContent model) {
        this.content = content;
        this.anchor = anchor;
        this.closeOnConfirm = closeOnConfirm;
        this.model = model;
        if (anchor != null) {
            anchor.addMouseListener(anchorListener);
        }
        model.setMenuListener(confirmListener);
    }

    /** Opens the sidecar below its anchor, showing the current selection. */
    public void show() {
        if (anchor == null || !anchor.isShowing()) {
            return;
        }
        if (window == null) {
            Window owner = SwingUtilities.getWindowAncestor(anchor);
            window = new JWindow(owner);
            window.setContentPane(content);
            window.addWindowFocusListener(new WindowAdapter() {
                @Override
                public void windowLostFocus(WindowEvent e) {
                    if (!popupVisible) {
                        closedOverAnchor = anchor.getMousePosition() != null;
                        hide();
                    }
                }
            });
            if (background != null) {
                window.getContentPane().setBackground(background);
            }
        }
        model.refreshSelection();
        window.pack();
        Point at = anchor.getLocationOnScreen();
        window.setLocation(at.x, at.y + anchor.getHeight());
        window.setVisible(true);
        window.toFront();
    }

    /** Closes the sidecar; the content keeps its state for the next opening. */
    public void hide() {
        popupVisible = false;
        if (window != null) {
            window.setVisible(false);
        }
    }

    public boolean isShowing() {
        return window != null && window.isVisible();
    }

    @Override
    public void setPopupVisible(boolean visible) {
        popupVisible = visible;
    }

    /** The background of the content and of its window. */
    public void setBackground(Color color) {
        background = color;
        content.setBackground(color);
        if (window != null) {
            window.getContentPane().setBackground(color);
        }
    }

    /** Closes the sidecar for good and detaches it from its anchor and content. */
    public void destroy() {
        if (anchor != null) {
            anchor.removeMouseListener(anchorListener);
        }
        model.clearMenuListener(confirmListener);
        if (window != null) {
            window.dispose();
            window = null;
        }
    }
}
