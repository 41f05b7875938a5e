package veldaren.sidecar;

import feature.desktop.DesktopHost;
import feature.desktop.DesktopListener;
import feature.desktop.DockableWindow;

/**
 * Follows the owner of a window sidecar into and out of a desktop: the owner's move listeners go
 * to the components that now move it, and the sidecar is placed beside it again.
 */
class DatePanel implements DesktopListener {

    final WindowSidecar sidecar;

    DatePanel(WindowSidecar sidecar) {
        this.sidecar = sidecar;
    }

    @Override
    public void desktopChanged(DockableWindow window, DesktopHost desktop) {
        WindowSidecar.updateListeners(sidecar, window != null && window.isTabbed());
        WindowSidecar.setOwnerBounds(sidecar, WindowSidecar.getBounds(sidecar));
        sidecar.repaintSidecar();
    }
}
