package scanner.sidecar.vehicle;

import java.awt.Component;

/**
 * A listener of a scanner context's event source: told of each filter panel that gains the
 * focus, it checks whether the panel is one it watches and reacts to it, e.g. by expanding the
 * column filter the panel belongs to.
 */
public interface PanelFocusListener {

    /** Whether the panel is one the listener watches. */
    boolean accepts(Component component);

    /** Reacts to a watched panel gaining the focus; true when the listener changed something. */
    boolean matches(Component component);
}
