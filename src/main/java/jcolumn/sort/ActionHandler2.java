/*
 * Declares an empty interface with no members; implementing it adds no behaviour.
 */
package jcolumn.sort;

public interface ActionHandler2 {
}
