/*
 * Offers the filter sort for single-description contract columns of an activity monitor table, as
 * a non-continuous, non-absolute ColumnActionMenu whose sort uses the FILTER portfolio sort type.
 */
package jclient.popup;

import jcolumn.ContractSingleDescColumn;
import jcolumn.sort.SortSupport;
import jcolumn.sort.SortableColumn;

import portfolio.PortfolioSortTypes;

import trader.common.tag.Tags;

public class FilterActionMenu extends ColumnActionMenu {

    public FilterActionMenu() {
        super( Tags.FILTER_SORT, false, false );
    }

    /**
     * With both flags false the base check always returns true, so the column and model tests
     * decide.
     */
    @Override
    protected boolean isApplicable() {
        final boolean value =
                getColumn() instanceof ContractSingleDescColumn
                && getTable().getModel() instanceof feature.activitymonitor.ui.ActivityMonitorModel
                && super.isApplicable();
        return value;
    }

    /**
     * Left empty so the column header is never appended to the title.
     */
    @Override
    protected void updateText() {}

    @Override
    protected void applySort( final boolean descending, final boolean absolute, final boolean continuous ) {
        final SortableColumn descColumn = ( SortableColumn ) getColumn();
        SortSupport.sortColumn( descColumn, getTable(), false, !descending, false, absolute, continuous, PortfolioSortTypes.FILTER );
    }

}
