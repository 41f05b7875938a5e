package feature.desktop;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

/**
 * Selects frames in the desktops of one host. While a selection is under way it is busy, so the
 * events the selection itself causes are not taken for new clicks. One tracker is kept per host.
 */
public class SelectionTracker {

    private static final Map<DesktopHost, SelectionTracker> TRACKERS = new WeakHashMap<>();

    /** Held weakly, so the tracker kept for the host does not keep the host alive. */
    private final WeakReference<DesktopHost> host;
    private boolean busy;

    private SelectionTracker(DesktopHost host) {
        this.host = new WeakReference<>(host);
    }

    /** The tracker of the host, made on first use. */
    public static SelectionTracker of(DesktopHost host) {
        synchronized (TRACKERS) {
            return TRACKERS.computeIfAbsent(host, SelectionTracker::new);
        }
    }

    public boolean isBusy() {
        return busy;
    }

    /** Selects the frame in the desktop it sits in; a frame outside the host's desktops is selected in the shown one. */
    public void select(DesktopFrame frame) {
        if (frame == null || busy) {
            return;
        }
        DesktopPane desktop = (DesktopPane) SwingUtilities.getAncestorOfClass(DesktopPane.class, frame);
        DesktopHost owner = host.get();
        if (desktop == null && owner != null) {
            desktop = owner.getActiveDesktop();
        }
        if (desktop == null) {
            return;
        }
        busy = true;
        try {
            desktop.selectFrame(frame);
        } finally {
            busy = false;
        }
    }
}
