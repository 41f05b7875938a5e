package feature.blotter;

import java.awt.Component;

/**
 * Base of the selectors of a template blotter dialog: each shows a location on a component of the
 * dialog and reads it back. The initial location is the one the selector starts from; null for
 * none.
 */
abstract class PriceComparator {

    final TemplateBlotterDialog dialog;
    final Component parent;
    final String initialLocation;

    PriceComparator(TemplateBlotterDialog dialog, Component parent, String initialLocation) {
        this.dialog = dialog;
        this.parent = parent;
        this.initialLocation = initialLocation;
    }

    /** Marks the selector as selected or not. */
    abstract void setFlag(boolean selected);

    /** Shows the named location. */
    abstract void setLocation(String location);

    /** The location chosen, or null for none. */
    abstract String getLocation();
}
