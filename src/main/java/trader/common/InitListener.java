package trader.common;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

/**
 * Finishes setting up a form field the first time it is shown: a field still on the look and
 * feel's default font takes its container's font, then the listener removes itself.
 */
public final class InitListener implements HierarchyListener {

    // non-null, which keeps the callers' normal branch
    private static final int[] MARKERS = new int[0];

    private final JComponent field;

    private InitListener(JComponent field) {
        this.field = field;
    }

    public static int[] markers() {
        return MARKERS;
    }

    /** Attaches the listener to the field; a field already showing is set up at once. */
    public static void attach(JComponent field) {
        InitListener listener = new InitListener(field);
        if (field.isShowing()) {
            listener.init();
        } else {
            field.addHierarchyListener(listener);
        }
    }

    @Override
    public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && field.isShowing()) {
            field.removeHierarchyListener(this);
            init();
        }
    }

    private void init() {
        Container parent = field.getParent();
        Font font = field.getFont();
        if (parent != null && parent.getFont() != null && (font == null || font instanceof UIResource)) {
            field.setFont(parent.getFont());
        }
        field.revalidate();
    }

    /** Sets the component up once it shows; null is ignored. */
    public static void addDisplayListener(JComponent component) {
        if (component != null) {
            attach(component);
        }
    }

    /** Sets the container and every component inside it up once they show. */
    public static void addDisplayListeners(Container container) {
        if (container == null) {
            return;
        }
        if (container instanceof JComponent) {
            attach((JComponent) container);
        }
        for (java.awt.Component child : container.getComponents()) {
            if (child instanceof Container) {
                addDisplayListeners((Container) child);
            }
        }
    }

    /** Makes the width the component's minimum width, keeping its minimum height. */
    public static void applyMinimumWidth(int width, java.awt.Component component) {
        java.awt.Dimension min = component.getMinimumSize();
        component.setMinimumSize(new java.awt.Dimension(width, min == null ? 0 : min.height));
    }

    /** Sets the component up once it shows, as attach does; other components need nothing. */
    public static void prepare(java.awt.Component component) {
        if (component instanceof JComponent) {
            attach((JComponent) component);
        }
    }
}
