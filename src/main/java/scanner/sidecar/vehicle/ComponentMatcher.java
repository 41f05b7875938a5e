package scanner.sidecar.vehicle;

import java.awt.Component;
import java.awt.Container;

/**
 * Picks components among the children of a panel: which children it looks at (accepts) and what
 * it does with each of them (matches), e.g. expanding the one filter panel that was clicked.
 */
interface ComponentMatcher extends PanelFocusListener {

    /** Whether the child is one the matcher looks at. */
    boolean accepts(Component component);

    /** Handles an accepted child; true when the child is the one looked for. */
    boolean matches(Component component);

    /** Runs the matcher over the container's children; true when any child matched. */
    static boolean applyTo(Container container, ComponentMatcher matcher) {
        boolean found = false;
        for (Component child : container.getComponents()) {
            if (matcher.accepts(child) && matcher.matches(child)) {
                found = true;
            }
        }
        return found;
    }
}
