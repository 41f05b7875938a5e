package jcolumn.wand;

import java.awt.event.KeyEvent;
import java.util.List;

import jclient.Order;

import jcolumn.model.ComboChoice;

/**
 * Supplies the items of a wand combo and lets the user step through them or enter a value.
 */
public interface WandSource {
    
    /**
     * Source that offers no items and ignores all input.
     */
    WandSource EMPTY = new NullWand();

    /** No wand: the same empty source. */
    WandSource NONE = EMPTY;

    /** The source a combo falls back to until a column gives it its own: the empty source. */
    WandSource DEFAULT = EMPTY;
    
    /**
     * Moves the hot list by the given number of steps; the sign gives the direction.
     *
     * @return
     *     true - rebuild of the wand panel is executed
     *     false - rebuild of the wand panel is not executed
     */
    boolean moveHotList(int step);
    
    /**
     * Attempts to resolve textual {@code enterValue} upon the list.
     * @return true whether the hot list was rebuilt.
     * @param enterValue
     */
    boolean applyText(String enterValue);
    
    /**
     * @param Choice the chosen item
     * @return the list of items for the chosen item, or null if it is not found
     */
    List<? extends Object> findListFor(ComboChoice Choice);
    
    /**
     * @return the order the items belong to
     */
    Order getSession();

    /**
     * Takes a step from the user: the up and down arrow keys move the hot list by one, and any
     * other small value is a mouse wheel rotation, which moves it the other way by that many.
     *
     * @return true when the input was used
     */
    default boolean accept(int input) {
        if (input == KeyEvent.VK_UP || input == KeyEvent.VK_KP_UP) {
            return moveHotList(1);
        }
        if (input == KeyEvent.VK_DOWN || input == KeyEvent.VK_KP_DOWN) {
            return moveHotList(-1);
        }
        if (input != 0 && Math.abs(input) < KeyEvent.VK_BACK_SPACE) {
            return moveHotList(-input);
        }
        return false;
    }

}
