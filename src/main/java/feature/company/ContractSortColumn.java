/*
 * Sort column for a ContractTable: toggle counts clicks in sortCount and, when the count equals
 * the constant, drops the comparator back to unsorted through reset.
 */
package feature.company;

import java.util.Comparator;

import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortColumn;
import jcolumn.sort.SortContext;
import jcolumn.sort.SortOrder;

class ContractSortColumn extends SortColumn
{
    final ContractTable table;
    private int sortCount = 1;
    private static final int CONTRACT_COLUMN_INDEX = 2;

    public ContractSortColumn( ContractTable table )
    {
        this( table, null );
    }

    public ContractSortColumn( ContractTable table, Comparator<?> comparator )
    {
        super( comparator );
        this.table = table;
    }

    @Override
    public void reset( SortContext context, SortOrder state )
    {
        setComparator( ( Comparator<?> ) null );
        this.sortCount = 1;
    }

    /**
     * Starting from 1, the first toggle raises the count to 2. The second toggle finds 2, resets
     * it to 1 and then raises it back to 2, so every toggle after the first resets to unsorted.
     * Only the count and the comparator change here, and the result is always true.
     */
    @Override
    public boolean toggle( boolean primary, boolean secondary )
    {
        if ( this.sortCount == CONTRACT_COLUMN_INDEX )
        {
            this.reset( ContractTable.sortContextOf( this.table ), SortOrder.UNSORTED );
        }
        ++this.sortCount;
        return true;
    }

    /**
     * Builds a fresh column whose count starts at 1, with the factory's comparator for the
     * context, or null when there is no factory.
     */
    @Override
    public SortColumn derive( SortContext context, ComparatorFactory factory )
    {
        return new ContractSortColumn( this.table, factory != null ? factory.comparatorFor( context ) : null );
    }
}
