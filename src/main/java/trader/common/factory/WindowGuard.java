package trader.common.factory;

import java.awt.Dialog;
import java.awt.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import pelbetec.selection.SelectionContext;

import trader.common.tag.Tag;

/**
 * Decides whether a factory may bring its open window to the front: not while a modal dialog of
 * another window is showing, since the raised window could not be used.
 */
public final class WindowGuard {

    private static final Logger LOG = LogManager.getLogger(WindowGuard.class);
    private static final WindowGuard INSTANCE = new WindowGuard();

    private WindowGuard() {
    }

    public static WindowGuard getInstance() {
        return INSTANCE;
    }

    /** Whether the window of the kind may be shown in the context. */
    public boolean canShow(Tag kind, Window window, SelectionContext context) {
        if (window == null)
            return false;
        for (Window other : Window.getWindows()) {
            if (other != window && other instanceof Dialog && ((Dialog) other).isModal() && other.isShowing()
                    && !isOwnedBy(other, window)) {
                LOG.info("{} is not raised while a modal dialog is showing", kind == null ? "window" : kind.getText());
                return false;
            }
        }
        return true;
    }

    private static boolean isOwnedBy(Window window, Window owner) {
        for (Window w = window.getOwner(); w != null; w = w.getOwner()) {
            if (w == owner)
                return true;
        }
        return false;
    }
}
