package feature.advisorsetup.core;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

import pelbetec.selection.SelectionContext;

import trader.tab.ActivatableContainer;

/**
 * Finds the window advisor setup pages open in: the tabbed window of the last selection context,
 * when it came from one.
 */
public class ExpiryFilter {
    private volatile SelectionContext selectionContext;

    public void setSelectionContext(SelectionContext context) {
        this.selectionContext = context;
    }

    public SelectionContext getSelectionContext() {
        return selectionContext;
    }

    /** The tabbed window the selection came from; null when it came from none. */
    public ActivatableContainer getContainer() {
        SelectionContext context = selectionContext;
        if (context == null) {
            return null;
        }
        Object frame = context.getFrame();
        if (frame instanceof ActivatableContainer) {
            return (ActivatableContainer) frame;
        }
        Component source = context.getSource();
        Window window = source == null ? null : SwingUtilities.getWindowAncestor(source);
        return window instanceof ActivatableContainer ? (ActivatableContainer) window : null;
    }
}
