/*
 * Interface with no methods; implementing it only adds the type.
 */
package jcolumn.sort;

public interface SortMarker {
}
