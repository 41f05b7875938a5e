package jcolumn.sort;

/** A row list that puts its rows back in sort order when asked. */
public interface SortableList {
    void resort();
}
