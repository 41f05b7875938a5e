package veldaren;

import java.awt.event.MouseEvent;

/**
 * What an item of a view tells about itself when the mouse is on it, e.g. a tooltip with its
 * description.
 */
public interface ItemInfo {

    /** Shows the item's information for the mouse event on the item's component. */
    void handle(MouseEvent event);
}
