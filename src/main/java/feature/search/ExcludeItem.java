package feature.search;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.lang.ref.WeakReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * A recorded element of the application (a window, menu entry or control) that a local search
 * can find by its text, and that selecting shows.
 */
public class ExcludeItem {
    private final String name;
    private final ExcludeItem parent;
    private final WeakReference<Component> component;
    private final String documentation;

    public ExcludeItem(String name, ExcludeItem parent, Component component, String documentation) {
        this.name = name == null ? "" : name;
        this.parent = parent;
        this.component = new WeakReference<>(component);
        this.documentation = documentation;
    }

    public String getName() {
        return name;
    }

    public ExcludeItem getParent() {
        return parent;
    }

    public Component getComponent() {
        return component.get();
    }

    /** A help link for the element, or null. */
    public String getDocumentation() {
        return documentation;
    }

    /** Brings the element's window to the front and focuses the element; a click on a button presses it. */
    public void select(SearchSelection selection, SearchEvent event) {
        final Component c = getComponent();
        if (c == null) {
            return;
        }
        final Window window = c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
        if (window != null) {
            if (window instanceof Frame && (((Frame) window).getExtendedState() & Frame.ICONIFIED) != 0) {
                ((Frame) window).setExtendedState(((Frame) window).getExtendedState() & ~Frame.ICONIFIED);
            }
            window.setVisible(true);
            window.toFront();
        }
        if (c instanceof AbstractButton && event != null && event.getCause() != null && c.isShowing()) {
            ((AbstractButton) c).doClick();
        } else if (c != window) {
            c.requestFocusInWindow();
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
