package veldaren;

import java.awt.Component;

/**
 * A view that can be placed in a window: the Swing component it shows itself in.
 */
public interface ViewComponent {
    Component getComponent();
}
