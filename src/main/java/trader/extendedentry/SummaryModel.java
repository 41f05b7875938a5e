package trader.extendedentry;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;

/**
 * The extended order panel a popup shows: whether the panel is in use, and whether it has not
 * been shown yet.
 */
public class SummaryModel extends JPanel {

    private static final long serialVersionUID = 1L;

    private volatile boolean active;
    private final AtomicBoolean firstShow = new AtomicBoolean(true);

    /** Marks the panel in use or not; a panel taken into use again counts its first show anew. */
    public void setActive(boolean active) {
        if (active && !this.active) {
            firstShow.set(true);
        }
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    static boolean isActive(SummaryModel model) {
        return model != null && model.active;
    }

    /** Set until the panel is first shown; the first show clears it with getAndSet(false). */
    static AtomicBoolean firstShowFlag(SummaryModel model) {
        return model.firstShow;
    }
}
