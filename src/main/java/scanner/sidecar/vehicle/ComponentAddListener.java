package scanner.sidecar.vehicle;

import java.awt.Component;

/**
 * Told when a component is added to a watched filter panel, so the window holding it can be
 * packed to its new size.
 */
interface ComponentAddListener {
    void packWindow(Component component);
}
