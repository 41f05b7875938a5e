package feature.desktop;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

/**
 * Follows up a mouse release or a window deactivation the desktop's event listener saw, once the
 * event has been handled: after a release the sidecars of the open desktop windows follow their
 * windows, which may have been dragged; after a deactivation the desktops' sidecars are refreshed.
 */
class PendingDispatch implements Runnable {

    private final FrameDragListener listener;
    private final int id;

    PendingDispatch(FrameDragListener listener, int id) {
        this.listener = listener;
        this.id = id;
    }

    @Override
    public void run() {
        DesktopManager manager = FrameDragListener.getDesktopManager(listener);
        for (Window window : Window.getWindows()) {
            if (!(window instanceof DesktopHost) || !window.isDisplayable()) {
                continue;
            }
            DesktopHost host = (DesktopHost) window;
            if (id == MouseEvent.MOUSE_RELEASED) {
                DesktopManager.accessUpdateSidecarBounds(manager, host);
            } else if (id == WindowEvent.WINDOW_DEACTIVATED) {
                DesktopManager.accessRefreshWindow(manager, host);
            }
        }
    }
}
