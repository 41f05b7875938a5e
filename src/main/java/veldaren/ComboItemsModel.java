package veldaren;

import java.util.List;

/**
 * Supplies the items of an editable combo; the combo asks again each time it reloads.
 */
public interface ComboItemsModel {

    /** The items to show, in display order. */
    List<?> getItems();
}
