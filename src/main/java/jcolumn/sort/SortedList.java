package jcolumn.sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A list kept in the order of its comparator by {@link #addSorted}; items added with the plain
 * list methods stay where they are put.
 */
public class SortedList<T> extends ArrayList<T> {

    private final Comparator<? super T> comparator;

    public SortedList(Comparator<? super T> comparator) {
        this.comparator = comparator;
    }

    /** Inserts the item after every item that sorts before or equal to it. */
    public void addSorted(T item) {
        int index = Collections.binarySearch(this, item, comparator);
        if (index < 0) {
            index = -index - 1;
        }
        while (index < size() && comparator.compare(get(index), item) <= 0) {
            index++;
        }
        add(index, item);
    }
}
