package jclient;

/** Whether the main window has settled: pending while a page is being opened from it. */
public class MainWindowState {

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
