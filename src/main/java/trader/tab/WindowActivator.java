package trader.tab;

/**
 * Brings a host window to front and activates the container selected in it.
 */
public class WindowActivator {

    /** Activates the host, then the selected container when that is another window. */
    public void activate(ActivatableContainer host, ActivatableContainer selected) {
        if (host != null) {
            host.activate();
        }
        if (selected != null && selected != host) {
            selected.activate();
        }
    }
}
