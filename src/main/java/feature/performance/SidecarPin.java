package feature.performance;

import java.awt.Window;
import java.lang.ref.WeakReference;

/**
 * Keeps a performance sidecar in front of its owner while pinned: the window last handed to it is
 * made to stay on top, and is released when the pin is lifted.
 */
public class SidecarPin {
    private volatile boolean pinned;
    private WeakReference<Window> window = new WeakReference<>(null);

    public SidecarPin(boolean pinned) {
        this.pinned = pinned;
    }

    /** True while pinned. */
    public boolean b() {
        return pinned;
    }

    /** Pins or releases the window held. */
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
        Window w = window.get();
        if (w != null) {
            w.setAlwaysOnTop(pinned);
        }
    }

    /** Holds the window and keeps it in front while pinned. */
    public void a(Window w) {
        window = new WeakReference<>(w);
        if (w != null) {
            w.setAlwaysOnTop(pinned);
        }
    }

    /** The window held, or null. */
    public Window getWindow() {
        return window.get();
    }
}
