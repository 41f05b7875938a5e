package feature.desktop;

/**
 * Tells whether a frame of a host's shown desktop is being resized by the user, or the desktop
 * is being laid out by code, so that mouse events are left alone meanwhile.
 */
public class ResizeTracker {

    private final DesktopHost host;

    public ResizeTracker(DesktopHost host) {
        this.host = host;
    }

    public boolean isBusy() {
        DesktopPane desktop = host.getActiveDesktop();
        return desktop != null && (desktop.isResizing() || desktop.getDesktopManager().isBusy());
    }
}
