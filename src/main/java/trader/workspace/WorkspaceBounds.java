package trader.workspace;

import java.awt.Rectangle;

import belvalio.IWindowBoundsConfiguration;

/**
 * Bounds of a group of saved windows, as when they are laid out together.
 */
public final class WorkspaceBounds {

    private WorkspaceBounds() {
    }

    /**
     * The smallest rectangle holding the bounds of every window; windows without bounds are left
     * out. An empty rectangle when none has bounds.
     */
    public static Rectangle union(IWindowBoundsConfiguration... configurations) {
        Rectangle result = null;
        if (configurations != null) {
            for (IWindowBoundsConfiguration configuration : configurations) {
                Rectangle bounds = configuration == null ? null : configuration.getBounds();
                if (bounds == null) {
                    continue;
                }
                result = result == null ? new Rectangle(bounds) : result.union(bounds);
            }
        }
        return result != null ? result : new Rectangle();
    }

    /** Same as union. */
    public static Rectangle a(IWindowBoundsConfiguration... configurations) {
        return union(configurations);
    }
}
