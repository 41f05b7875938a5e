package veldaren;

import java.awt.event.MouseEvent;

/**
 * Called with the mouse event of a click on a control.
 */
@FunctionalInterface
public interface ClickCallback {

    void clicked(MouseEvent event);
}
