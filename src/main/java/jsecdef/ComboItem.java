package jsecdef;

/**
 * An item of a combo filter container, identified by its field (column) id.
 */
public interface ComboItem {
    /** The id of the field the item filters on. */
    int getId();
}
