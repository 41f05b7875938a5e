package feature.volatilitylab.ui;

import java.awt.Color;
import java.util.List;

import javax.swing.event.ListDataListener;

/**
 * The items of a selection control (e.g. the scenarios of a chart) with their colors and which of
 * them are chosen. Listeners hear when the items or the choice change.
 *
 * @param <T> the kind of item
 */
public interface ItemSelectionModel<T> {

    /** State of an item that cannot be chosen. */
    int UNSUPPORTED = 0;
    /** State of an item that can be chosen but is not. */
    int AVAILABLE = 1;
    /** State of an item chosen by default. */
    int DEFAULT = 2;
    /** State of a chosen item. */
    int SELECTED = 3;

    /** The title shown before the items. */
    String getTitle();

    /** All items, in display order. */
    List<T> getItems();

    /** The chosen items. */
    List<T> getSelectedItems();

    /** Chooses the item or drops it from the choice. */
    void setSelected(T item, boolean selected);

    /** Whether the item can be chosen. */
    boolean isEnabled(T item);

    /** The state of the item: UNSUPPORTED, AVAILABLE, DEFAULT or SELECTED. */
    int getState(T item);

    /** The color the item is drawn in. */
    Color getColor(T item);

    /** The items in display order; the list given may be sorted in place. */
    List<T> sort(List<T> items);

    void addListDataListener(ListDataListener listener);

    void removeListDataListener(ListDataListener listener);
}
