package veldaren.sidecar;

import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The last bounds seen of the windows sidecars are shown beside. When a window's bounds change,
 * its open sidecars are placed beside it again.
 */
public final class SidecarBounds {

    private static final Map<Window, Rectangle> LAST_BOUNDS = new WeakHashMap<>();

    private SidecarBounds() {
    }

    /**
     * Records the owner's bounds. When they differ from the last ones recorded, the open sidecars
     * of the registry follow the owner; without a registry, the sidecar dialogs the owner owns do.
     */
    public static void update(Window owner, SidecarRegistry registry, Rectangle bounds) {
        if (owner == null || bounds == null) {
            return;
        }
        Rectangle previous;
        synchronized (LAST_BOUNDS) {
            previous = LAST_BOUNDS.put(owner, new Rectangle(bounds));
        }
        if (bounds.equals(previous)) {
            return;
        }
        List<SidecarDialog> sidecars = new ArrayList<>();
        if (registry != null) {
            for (SidecarHolder holder : registry.getSidecars()) {
                if (holder != null && holder.isOpen() && holder.getContent() != null) {
                    sidecars.add(holder.getContent());
                }
            }
        } else {
            for (Window window : owner.getOwnedWindows()) {
                if (window instanceof SidecarDialog) {
                    sidecars.add((SidecarDialog) window);
                }
            }
        }
        for (SidecarDialog sidecar : sidecars) {
            if (sidecar.isVisible() && sidecar.getPlacement() != null) {
                sidecar.updatePosition();
            }
        }
    }
}
