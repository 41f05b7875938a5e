package jclient.popup;

import java.awt.Component;
import java.awt.Point;

/**
 * Where a popup menu opens from: the component that asked for it, a label naming the request,
 * and whether the menu drops below the component (otherwise it opens at its top left corner).
 */
class PopupTrigger {

    private final Component component;
    private final String label;
    private final boolean below;

    PopupTrigger(Component component, String label, boolean below) {
        this.component = component;
        this.label = label == null ? "" : label;
        this.below = below;
    }

    Component getComponent() {
        return component;
    }

    String getLabel() {
        return label;
    }

    /** The point in the component's coordinates the menu opens at. */
    Point location() {
        return below ? new Point(0, component.getHeight()) : new Point(0, 0);
    }
}
