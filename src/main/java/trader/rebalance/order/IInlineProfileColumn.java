package trader.rebalance.order;

import jcolumn.sort.ComparatorFactory;

import jtable.basic.IColumn;

/**
 * A column of the allocation table: it shows a value of each allocation row and sorts the rows by
 * that value.
 */
interface IInlineProfileColumn extends IColumn<Owner, AllocationTableModel>, ComparatorFactory<Owner>
{
    /** The factory the rows are sorted with when sorted by this column: the column itself. */
    default ComparatorFactory<Owner> getComparatorFactory()
    {
        return this;
    }
}
