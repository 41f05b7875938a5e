package jcolumn.wand;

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

}
