/*
 * Standard column sort submenu in four variants, its title tag picked from the continuous and
 * absolute flags; sorting uses SortMode.STANDARD.
 */
package jclient.popup;

import jcolumn.FixedOrderColumn;
import jcolumn.sort.SortMode;
import jcolumn.sort.SortSupport;
import jcolumn.sort.SortableColumn;

import portfolio.PortfolioContext2;

import trader.common.tag.Tags;

public class SortActionMenu extends ColumnActionMenu {

    public SortActionMenu( final boolean continuous, final boolean absolute ) {
        super( continuous
                ? ( absolute ? Tags.SORT_CONTINUOUS_ABSOLUTE : Tags.SORT_CONTINUOUS )
                : ( absolute ? Tags.SORT_ABSOLUTE : Tags.SORT ), continuous, absolute );
    }

    @Override
    protected void applySort( final boolean descending, final boolean absolute, final boolean continuous ) {
        final SortableColumn column = ( SortableColumn ) getColumn();
        SortSupport.sortColumn( column, getTable(), false, !descending, false, absolute, continuous, SortMode.STANDARD );
    }

    /**
     * Portfolio views are excluded before the base checks run, and a non-continuous menu that
     * passes the base checks is applicable.
     */
    @Override
    protected boolean isApplicable() {
        if( isPortfolioView() )
            return false;

        if( !super.isApplicable() )
            return false;

        if( !isContinuous() )
            return true;

        boolean valid = isSortColumn();
        if( valid ) {
            valid = PortfolioContext2.allowsContinuousSort( getTable() );
        }
        return valid;
    }

    /**
     * Hides only the ascending item, for a FixedOrderColumn whose order is fixed; the descending
     * item keeps the base visibility of true.
     */
    @Override
    protected boolean isAscendingVisible() {
        final boolean visible = !( getColumn() instanceof FixedOrderColumn && getColumn().isFixedOrder() );
        return visible;
    }
}
