/*
 * Anything that can be told to sort itself with one call.
 */
package jcolumn.sort;

public interface Sortable {
    void sort();

}
