package jclient;

/**
 * Whether the main window has settled: pending while a page is being opened from it. As the state
 * of the window's desktop it also keeps whether its layout is locked, and its bounds meanwhile.
 */
public class MainWindowState extends feature.desktop.PricingLoader {

    private volatile boolean pending;

    public void setPending( boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }

    /** Resolved once nothing is pending. */
    public boolean isResolved() {
        return !pending;
    }
}
