/*
 * An empty marker interface with no members of its own.
 */
package jcolumn;

public interface ColumnSelectable
{
}
