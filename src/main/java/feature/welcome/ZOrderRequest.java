package feature.welcome;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;

/**
 * One queued request to put windows on top in a given order. Only one request is queued at a
 * time; with inhibit set, the windows coming up do not change the kept stacking.
 */
class ZOrderRequest {

    final Flags flags;

    final Collection windows;

    final boolean inhibit;

    ZOrderRequest(Flags flags, Collection windows, boolean inhibit) {
        this.flags = flags;
        this.windows = new ArrayList(windows);
        this.inhibit = inhibit;
    }

    /** Queues the request on the event thread; false when another one is still waiting. */
    boolean schedule() {
        synchronized (flags) {
            if (Flags.isPending(flags)) {
                return false;
            }
            Flags.setPending(flags, true);
        }
        SwingUtilities.invokeLater(new ZOrderApplyTask(this));
        return true;
    }
}
