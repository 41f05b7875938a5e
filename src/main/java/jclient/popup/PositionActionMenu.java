/*
 * Offers the position sort for single-description contract columns of an activity monitor table,
 * as a non-continuous, non-absolute ColumnActionMenu that sorts with the POSITION portfolio sort
 * type.
 */
package jclient.popup;

import jcolumn.ContractSingleDescColumn;
import jcolumn.sort.SortSupport;
import jcolumn.sort.SortableColumn;

import portfolio.PortfolioSortTypes;

import trader.common.tag.Tags;

public class PositionActionMenu extends ColumnActionMenu {

    public PositionActionMenu() {
        super( Tags.POSITION_SORT, false, false );
    }

    /**
     * The conditions short-circuit in order, so the portfolio sort config is checked first and the
     * table support check only runs once the column and model match; the base check then always
     * passes for these flags.
     */
    @Override
    protected boolean isApplicable() {
        final boolean value = getContext().getConfig().isPortfolioSortEnabled()
                && getColumn() instanceof ContractSingleDescColumn
                && getTable().getModel() instanceof feature.activitymonitor.ui.ActivityMonitorModel
                && TaggedSortMenuItem.supportsSort( getTable(), PortfolioSortTypes.POSITION )
                && super.isApplicable();
        return value;
    }

    @Override
    protected void updateText() {}

    @Override
    protected void applySort( final boolean descending, final boolean absolute, final boolean continuous ) {
        final SortableColumn descColumn = ( SortableColumn ) getColumn();
        SortSupport.sortColumn( descColumn, getTable(), false, !descending, false, absolute, continuous, PortfolioSortTypes.POSITION );
    }
}
