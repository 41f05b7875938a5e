/*
 * Reports whether it is linked to another Linked, along with its index and status column.
 */
package jutils;

import jcolumn.ContractStatusColumn;

public interface Linked
{
	public boolean isLinkedTo(Linked other);
	public int getIndex();
	public ContractStatusColumn getStatusColumn();
}
