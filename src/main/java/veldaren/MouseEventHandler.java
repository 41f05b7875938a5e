package veldaren;

import java.awt.event.MouseEvent;

/**
 * Handles a mouse event on an element of a view.
 */
@FunctionalInterface
public interface MouseEventHandler extends ItemInfo {

    @Override
    void handle(MouseEvent event);
}
