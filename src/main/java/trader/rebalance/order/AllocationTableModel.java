/*
 * Presents an order's allocation profile as a sortable table with one Owner row per allocation.
 * The constructor builds five columns and then the rows, and SortedRows orders those rows through
 * this model as its sort context, using comparatorAt and isGroupStart. Edits reach the profile
 * only when saveAllocations rewrites its allocation list from the rows. The comments below
 * describe the case where CashQuantityColumn.guard() returns null; with a non-null value, range
 * checks are skipped and the loops stop after the first item.
 */
package trader.rebalance.order;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableColumnModel;

import jclient.Order;

import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.MissingContractDetailsColumn;
import jcolumn.sort.SortContext;
import jcolumn.sort.SortSupport;
import jcolumn.sort.SortedRows;

import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;

import jtable.basic.ArIColumn;
import jtable.basic.ArIColumn.IdentifierMethod;
import jtable.basic.RowCollection;
import jtable.basic.TableSizeUtils;

import jtable.jtsrow.BaseRowTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class AllocationTableModel extends BaseRowTableModel<Owner>
    implements SortContext<Owner>
{
    private static final Logger LOG = LogManager.getLogger( AllocationTableModel.class);
    /**
     * List obtained from the profile; saveAllocations clears and refills this same list object.
     */
    private final ListOfAllocations allocations;
    /**
     * The order in which columns are added fixes the indices that getColumn and comparatorAt use.
     */
    private final List<IInlineProfileColumn> columns = new ArrayList();
    private MissingContractDetailsColumn<Owner> sorter = new MissingContractDetailsColumn();
    private ResortOnEditListener listener;

    public AllocationTableModel( Order order, AllocationProfile profile)
    {
        super( null);
        allocations = profile.getAllocations();
        addColumns( order);
        loadRows( order);
    }

    @Override
    protected RowCollection<Owner> createRowCollection()
    {
        // The model is its own sort context, so SortedRows orders rows through comparatorAt and
        // isGroupStart.
        return new SortedRows<Owner>( this);
    }

    @Override
    public IInlineProfileColumn getColumn( int column, int row)
    {
        return columns.get( column);
    }

    @Override
    public IInlineProfileColumn getColumnAt( int column, int row)
    {
        return getColumn( column, row);
    }

    @Override
    public int getColumnCount()
    {
        return columns.size();
    }

    @Override
    public IInlineProfileColumn getColumnAt( int column)
    {
        return getColumn( column, -1);
    }

    @Override
    public boolean isCellEditable( int row)
    {
        // An out-of-range row is never editable. For an in-range row, a set keep flag on the sort
        // data makes it read-only; otherwise SortSupport decides from the row and the current sort
        // state.
        String[] guard = CashQuantityColumn.guard();
        boolean editable = isValidRow( row);
        if ( guard == null)
        {
            if ( editable == false)
            {
                return false;
            }
            editable = getColumnData().isKeep();
        }
        if ( guard != null)
        {
            return editable;
        }
        if ( editable == false)
        {
            return SortSupport.isEditable( row, getSortState(), getColumnData());
        }
        return false;
    }

    @Override
    public MissingContractDetailsColumn<Owner> getColumnData()
    {
        return sorter;
    }

    @Override
    public void setColumnData( MissingContractDetailsColumn<Owner> columnData)
    {
        sorter = columnData;
    }

    TableColumnModel getColumnModel()
    {
        return TableSizeUtils.createColumnModel( columns, ArIColumn.IdentifierMethod.NONE);
    }

    void saveAllocations()
    {
        // Clearing first and then adding in row order makes the list match the table's current
        // sorted order, one allocation per row; an empty table leaves the list empty.
        allocations.clear();
        String[] guard = CashQuantityColumn.guard();
        for ( Owner row : getRows())
        {
            allocations.add( row.getAllocation());
            if ( guard != null)
            {
                break;
            }
        }
    }

    void refreshRows()
    {
        ((SortedRows)getRows()).resort();
        if ( getRowCount() > 0)
        {
            fireTableRowsUpdated( 0, getRowCount() - 1);
        }
    }

    void removeRowsBelow( int size)
    {
        int result = 0;
        String[] guard = CashQuantityColumn.guard();
        Iterator<Owner> it = getRows().iterator();
        int b;
        double d1;
        double d2;
        for (;;)
        {
            if (it.hasNext())
            {
                Owner r = it.next();
                d1 = r.getQuantity();
                d2 = size;
                if ( d1 < d2)
                {
                    b = -1;
                }
                else
                {
                    if ( d1 == d2)
                    {
                        b = 0;
                    }
                    else
                    {
                        b = 1;
                    }
                }
                if ( guard != null)
                {
                    break;
                }
                if ( guard == null)
                {
                    // Rows at or above size are kept and leave result untouched; only a removal
                    // sets result to 1.
                    if ( b >= 0)
                    {
                        continue;
                    }
                    it.remove();
                    b = 1;
                }
                result = b;
                if ( guard == null)
                {
                    continue;
                }
            }
            b = result;
            break;
        }
        if ( b != 0)
        {
            fireTableDataChanged();
        }
    }

    void removeRows( int[] rows)
    {
        String[] guard = CashQuantityColumn.guard();
        // Removes from the last index to the first, so with an ascending index array each removal
        // leaves the indices still to be removed unchanged; one event fires at the end, and none
        // fires for an empty array.
        int i = rows.length - 1;
        while (i >= 0)
        {
            removeRow( rows[i]);
            i--;
            if ( guard != null)
            {
                return;
            }
        }
        if ( rows.length > 0)
        {
            fireTableDataChanged();
        }
    }

    void updateRow( Owner owner)
    {
        String[] guard = CashQuantityColumn.guard();
        int row = indexOf( owner);
        if ( guard == null)
        {
            // Only an index inside the current row range is reported as updated.
            if ( isValidRow( row) == false)
            {
                return;
            }
        }
        fireTableRowsUpdated( row, row);
    }

    void installListener()
    {
        // Any earlier listener is destroyed before the new one is made, so repeated calls keep a
        // single ResortOnEditListener in this field.
        if ( CashQuantityColumn.guard() == null)
        {
            if ( listener != null)
            {
                listener.destroy();
            }
        }
        listener = new ResortOnEditListener( this);
    }

    @Override
    public void destroy()
    {
        if ( CashQuantityColumn.guard() == null)
        {
            if ( listener != null)
            {
                listener.destroy();
            }
        }
        super.destroy();
    }

    private void addColumns( Order order)
    {
        // Column order is fixed; only the quantity column varies with the order, through its
        // quantity mode.
        columns.add( AccountColumn.INSTANCE);
        columns.add( PositionColumn.INSTANCE);
        columns.add( QuantityColumn.create( order.getQuantityMode()));
        columns.add( PositionPercentColumn.INSTANCE);
        columns.add( RemainingCashColumn.INSTANCE);
    }

    private void loadRows( Order order)
    {
        String[] guard = CashQuantityColumn.guard();
        int i = 0;
        while (i < allocations.size())
        {
            addRow( new Owner( order, allocations.get( i)));
            i++;
            if ( guard != null)
            {
                break;
            }
        }
    }

    /** The comparator factory of the column at the index. */
    @Override
    public ComparatorFactory comparatorAt( int column)
    {
        return columns.get( column).getComparatorFactory();
    }

    /** The allocations form one group, which starts at the first row. */
    @Override
    public boolean isGroupStart( int row)
    {
        return row == 0;
    }

    boolean isValidRow( int row)
    {
        return row >= 0 && row < getRowCount();
    }

    static Logger getLogger()
    {
        return LOG;
    }
}
