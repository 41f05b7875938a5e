/*
 * Sorts the tickets table, deferring to the server when the table's sort target reports
 * server-side sorting outside simulated mode. In that case only the column model's sort column
 * counts as sorted, the sort weight is 1.0, and the order is never ascending. applySort forwards
 * the current sort to that target as a COLUMN request.
 */
package feature.blotter;

import jclient.ViewContext;

import jcolumn.Column;
import jcolumn.sort.ColumnSortModel;
import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortContext;

import jtable.basic.PageColumnModel;

class TicketsSortComparator extends ColumnSortModel
{
    final TicketsTable table;

    TicketsSortComparator(TicketsTable ticketsTable, ViewContext viewContext, PageColumnModel pagecolumnmodel)
    {
        super(viewContext, pagecolumnmodel);
        table = ticketsTable;
    }

    @Override
    public boolean isSortedBy(ComparatorFactory comparatorfactory, SortContext sortcontext)
    {
        boolean flag = BlotterManager.isSimulated();
        if(!flag && TicketsTable.sortTarget(table).isServerSorted())
        {
            // when the server sorts, only its sort column counts as sorted
            return comparatorfactory instanceof Column
                && TicketsTable.columnModel(table).sortColumn().columnId() == ((Column)comparatorfactory).id();
        }
        return super.isSortedBy(comparatorfactory, sortcontext);
    }

    @Override
    public float sortWeight()
    {
        boolean flag = BlotterManager.isSimulated();
        if(!flag && TicketsTable.sortTarget(table).isServerSorted()) return 1.0F;
        return super.sortWeight();
    }

    @Override
    public boolean isAscending()
    {
        boolean flag = BlotterManager.isSimulated();
        if(!flag && TicketsTable.sortTarget(table).isServerSorted()) return false;
        return super.isAscending();
    }

    @Override
    public void applySort()
    {
        boolean flag = BlotterManager.isSimulated();
        int j = isSorted() ? 1 : 0;
        // Outside simulated mode the column argument is the table's sorted column id, or -1 when
        // unsorted, and an unsorted table requests ascending order.
        if(!flag) j = j != 0 ? table.sortedColId() : -1;
        boolean flag4 = isSorted();
        if(!flag) flag4 = flag4 ? isAscending() : true;
        TicketsTable.sortTarget(table).requestSort(TicketSortType.COLUMN, j, flag4);
    }
}
