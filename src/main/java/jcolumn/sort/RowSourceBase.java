/*
 * Interface with no members that the row source interfaces here extend.
 */
package jcolumn.sort;

public interface RowSourceBase {
}
