package feature.welcome;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import twslaunch.jclient.IToFrontAsGroupWindow;

/**
 * The top-level windows of the session in their stacking order, bottom first. Windows are
 * tracked while shown, and every change of the stacking is saved with the layout.
 */
public class WindowRegistry {

    private static final WindowRegistry INSTANCE = new WindowRegistry();

    private final Flags flags = new Flags();

    public static WindowRegistry instance() {
        return INSTANCE;
    }

    /** The keeper of the stacking and of its restore at start-up. */
    Flags flags() {
        return flags;
    }

    /** The tracked windows, bottom first; a copy. */
    public List<IToFrontAsGroupWindow> getWindows() {
        List<IToFrontAsGroupWindow> result = new ArrayList<>();
        for (Object window : Flags.windows(flags)) {
            result.add((IToFrontAsGroupWindow) window);
        }
        return result;
    }

    /**
     * Puts the window on top of the stacking and saves it; a window is dropped again once it is
     * hidden. Nothing changes while a restored stacking is being applied.
     */
    public void windowActivated(IToFrontAsGroupWindow window) {
        if (Flags.isInhibited(flags)) {
            return;
        }
        boolean known = Flags.windows(flags).contains(window);
        flags.addWindow(window);
        if (!known && window instanceof Window) {
            ((Window) window).addPropertyChangeListener(CellValueCalculator.VISIBLE_PROPERTY,
                    Flags.visibilityListener(flags));
        }
        flags.saveLater();
    }

    /**
     * Brings the windows to the front in the given order, bottom first, and activates the top
     * one. With inhibit set the stacking kept here is not changed by the windows coming up.
     * False when an earlier request is still waiting.
     */
    public boolean bringToFront(Collection<? extends IToFrontAsGroupWindow> windows, boolean inhibit) {
        return new ZOrderRequest(flags, windows, inhibit).schedule();
    }
}
