package veldaren;

/**
 * Indexed access to the entries of a list-like component, for code that sorts entries in.
 */
public interface ItemList {

    int getEntryCount();

    Object getItem(int index);

    void insertItem(int index, Object item);

    /** Appends without any sorting the component would otherwise apply. */
    void addItemDirect(Object item);
}
