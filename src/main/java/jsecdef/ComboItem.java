package jsecdef;

/**
 * An item of a combo filter container, identified by its field (column) id.
 */
public interface ComboItem {
    /** The id of the field the item filters on. */
    int getId();

    /** The values selected for the field, in list order; empty when none is selected. */
    Object[] getSelectedValues();
}
