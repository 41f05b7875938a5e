/*
 * Confirm-dialog listener that, on OK or Cancel, removes the frame's content from the layered pane
 * and then may close the frame through DesktopFrame.closeFrame.
 */
package feature.desktop;

import javax.swing.JLayeredPane;

import feature.selector.menu.ConfirmListener;

import jutils.StringUtils;

/**
 * Removes the frame's content from the layered pane when the dialog is confirmed
 * or cancelled, then closes the frame.
 */
class DialogCloseCallback implements ConfirmListener {
    final DesktopFrame frame;
    final JLayeredPane pane;
    final boolean restoreFocus;

    DialogCloseCallback(DesktopFrame frame, JLayeredPane pane, boolean restoreFocus) {
        this.frame = frame;
        this.pane = pane;
        this.restoreFocus = restoreFocus;
    }

    @Override
    public void onOK() {
        StringUtils[] flags = DockableWindow.getFlags();
        pane.remove(DesktopFrame.getContent(frame));
        // With flags non-null the frame is closed only when restoreFocus is true; otherwise the
        // content is removed and the frame stays open.
        if (flags != null && !restoreFocus) {
            return;
        }
        DesktopFrame.closeFrame(frame, restoreFocus);
    }

    @Override
    public void onCancel() {
        // The content is removed before the restoreFocus check, so removal happens even when the
        // frame is left open.
        pane.remove(DesktopFrame.getContent(frame));
        StringUtils[] flags = DockableWindow.getFlags();
        if (flags != null) {
            if (!restoreFocus) {
                return;
            }
        }

        DesktopFrame.closeFrame(frame, restoreFocus);
    }
}
