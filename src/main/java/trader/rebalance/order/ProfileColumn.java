package trader.rebalance.order;

import java.util.Comparator;

import jcolumn.sort.SortContext;
import jcolumn.sort.SortSupport;

import ji18n.Language;

/**
 * Base of the allocation table's columns: a titled column showing one value of each row; rows are
 * sorted by that value, numbers numerically and text alphabetically.
 */
abstract class ProfileColumn implements IInlineProfileColumn
{
    private final String headerKey;
    private final int width;

    ProfileColumn( String headerKey, int width)
    {
        this.headerKey = headerKey;
        this.width = width;
    }

    /** The value the column shows for the row; the model gives the other rows where needed. */
    abstract Object valueOf( AllocationTableModel model, Owner row);

    @Override
    public String getHeaderText()
    {
        return Language.get( headerKey);
    }

    @Override
    public int getPreferredWidth()
    {
        return width;
    }

    @Override
    public Object getCellValue( AllocationTableModel model, Owner row)
    {
        return row == null ? null : valueOf( model, row);
    }

    @Override
    public Comparator<Owner> comparatorFor( SortContext<Owner> context)
    {
        final AllocationTableModel model = context instanceof AllocationTableModel ? (AllocationTableModel) context : null;
        return ( a, b) -> compareValues( valueOf( model, a), valueOf( model, b));
    }

    private static int compareValues( Object v1, Object v2)
    {
        if ( v1 instanceof Number && v2 instanceof Number)
        {
            return SortSupport.compareDoubles( ((Number) v1).doubleValue(), ((Number) v2).doubleValue(), true);
        }
        return SortSupport.compareStrings( v1 == null ? null : v1.toString(), v2 == null ? null : v2.toString());
    }
}
