package veldaren;

import java.awt.event.MouseEvent;

/**
 * Handles a mouse click on a component.
 */
@FunctionalInterface
public interface MouseClickHandler {

    void mouseClicked(MouseEvent event);
}
