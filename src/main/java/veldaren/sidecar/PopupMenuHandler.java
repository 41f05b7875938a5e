package veldaren.sidecar;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Reshapes a custom-shaped sidecar window when one of its popup menus opens or closes, so the
 * popup is not cut off by the window outline.
 */
class PopupMenuHandler implements PopupMenuListener {
    private final SidecarRootPane root;

    PopupMenuHandler(SidecarRootPane root) {
        this.root = root;
    }

    static void updateShape(SidecarRootPane root) {
        SidecarDialog window = root.getWindow();
        if (window != null && window.isDisplayable()) {
            window.setShape(root.getOutlineShape(window));
        }
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        updateShape(root);
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        updateShape(root);
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        updateShape(root);
    }
}
