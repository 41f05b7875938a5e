package talrenex;

import javax.swing.ListModel;

/**
 * A list model whose items can be switched on and off, as by clicking their check box.
 *
 * @param <E> type of the list items
 */
public interface ToggleListModel<E> extends ListModel<E> {

    /** Switches the item at the index on or off. */
    void toggle(int index);
}
