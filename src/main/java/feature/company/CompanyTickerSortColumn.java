package feature.company;

import java.util.Comparator;

import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortColumn;
import jcolumn.sort.SortContext;
import jcolumn.sort.SortOrder;

/**
 * sortCount counts toggles, and the constant is compared with that count. Starting at 1, the third
 * toggle resets to unsorted. After that, every third toggle resets, because the count goes back
 * to 1 and is not raised on the toggle that resets it.
 */
class CompanyTickerSortColumn extends SortColumn
{
    final CompanyTickerTable table;
    private int sortCount = 1;
    private static final int TICKER_COLUMN_INDEX = 3;

    public CompanyTickerSortColumn( CompanyTickerTable table )
    {
        this( table, null );
    }

    public CompanyTickerSortColumn( CompanyTickerTable table, Comparator<?> comparator )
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

    @Override
    public boolean toggle( boolean primary, boolean secondary )
    {
        super.toggle( primary, secondary );
        if ( this.sortCount == TICKER_COLUMN_INDEX )
        {
            this.reset( CompanyTickerTable.sortContextOf( this.table ), SortOrder.UNSORTED );
        }
        else
        {
            ++this.sortCount;
        }
        return true;
    }

    @Override
    public SortColumn derive( SortContext context, ComparatorFactory factory )
    {
        // A derived column keeps the same table. Its comparator is null when there is no factory.
        return new CompanyTickerSortColumn( this.table, factory != null ? factory.comparatorFor( context ) : null );
    }
}
