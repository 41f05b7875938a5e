/*
 * Turns column header clicks into sorts and answers the header's questions about sort direction,
 * icon, tooltip and custom comparators. handleHeaderClick ignores popup triggers and clicks that
 * SortSupport does not count as header clicks. With header sorting enabled and a sortable column,
 * it stores a layout table's column config, shows a hint and picks ascending or descending from
 * the click's sort type; otherwise it refreshes an unpinned sortable column. isSortAscending feeds
 * both the tooltip and the icon. Only static methods exist, and the private constructor prevents
 * instances.
 */
package jcolumn;

import feature.blotter.BlotterConfig;
import feature.blotter.TicketsTable;
import feature.configure.data_holders.avgprice.BlotterSettingPlugin.SortType;
import feature.group.GroupFrame;

import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.table.TableModel;

import jclient.ClientContext;
import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.OwnComparator;
import jcolumn.sort.SortContext;
import jtable.basic.PageColumnModel;
import veldaren.WindowConfigurer;
import trader.common.Icons;
import trader.common.data.table.LayoutTableBase;
import trader.common.tag.Tags;

/**
 * Applies sorting when the user clicks on a column header.
 */
public class SortClickHelper
{
	/**
	 * Sorts by the clicked column if header sorting is enabled and the column is sortable;
	 * otherwise updates an unpinned column. Consumes the event if it was used.
	 */
	public static void handleHeaderClick(jtable.basic.PageColumnModel table, Column col, MouseEvent ev)
	{
		// Returns before any work, so such events are left unconsumed.
		if (ev.isPopupTrigger() || !jcolumn.sort.SortSupport.isHeaderClick(ev, table))
			return;

		boolean used = false;
		
		if (ClientContext.getInstance().getSettings().getTableSettings().isHeaderSortEnabled()
				&& jcolumn.sort.SortSupport.isColumnSortable(table, col))
		{
			// The column configuration is stored before the hint and the sort run.
			if (table instanceof LayoutTableBase)
				((LayoutTableBase) table).columnConfigHelper().storeColumnConfig();

			WindowConfigurer.showHint(GroupFrame.getMainFrame(), getSortHint(table, col));

			// The sort type's ordinal is mapped through SortActionMap.sortTypeCases: 1 sorts
			// ascending and 2 descending, both as secondary requests. Any other value sorts
			// nothing but still marks the click as used.
			switch (SortActionMap.sortTypeCases[getSortTypeFromEvent(table, ev).ordinal()])
			{
			case 1:
				applySort(table, col, true, true);
				break;

			case 2:
				applySort(table, col, true, false);
				break;

			}
			used = true;
		}
		else if (isUnpinnedColumn(col)) {
			// Reached when header sorting is off or the column is not sortable; only a
			// SortableColumn that is not pinned is updated, and other clicks stay unconsumed.
			refreshColumnLayout(col);
			used = true;
		}

		if (used)
			ev.consume(); 
	}

	/**
	 * Supply context dependent help hint when sorting with column-header is activated.
	 */
	private static feature.messages.Message2 getSortHint(PageColumnModel table, Column column) {
		final TableModel model = table.getModel();

		// Only a ContractSingleDescColumn gets a contract hint, the model variant when the table
		// model is a ContractSortModel; every other column gets the generic hint.
		return column instanceof ContractSingleDescColumn
			? (model instanceof jcolumn.sort.ContractSortModel 
					? feature.messages.Messages.CONTRACT_MODEL_SORT_HINT
					: feature.messages.Messages.CONTRACT_SORT_HINT)
			: feature.messages.Messages.SORT_HINT;
	}

	/**
	 * A column that is not a SortableColumn returns false here and in isPinnedColumn, so it counts
	 * as neither pinned nor unpinned.
	 */
	public static boolean isUnpinnedColumn(Column column) {
		SortableColumn sortBy = null;
		if (!(column instanceof SortableColumn))
			return false;

		sortBy = (SortableColumn) column;
		return !sortBy.isPinned();
	}

	public static boolean isPinnedColumn(Column column) {
		SortableColumn sortBy = null;
		if (!(column instanceof SortableColumn))
			return false;

		sortBy = (SortableColumn) column;
		return sortBy.isPinned();
	}
	
	/**
	 * Updates the column and refreshes its {@link Layout}, if it has one.
	 */
	public static void refreshColumnLayout(Column column) {
		// The cast needs a SortableColumn; any other column throws ClassCastException.
		SortableColumn p = (SortableColumn) column;
		p.update();

		if (column.getLayout() != null)
			column.getLayout().refresh();
	}

	/**
	 * Builds a sort request for the column and hands it to
	 * {@link jcolumn.sort.SortSupport#sortColumn(jcolumn.sort.SortRequest)}.
	 */
	public static void applySort(PageColumnModel table, Column col, boolean secondary, boolean ascending)
	{
		// The column must be a ComparatorFactory for this cast; the request carries both the
		// column's default direction and the explicit one.
		jcolumn.sort.SortSupport.sortColumn(new jcolumn.sort.SortRequest((ComparatorFactory) col, table, secondary)
				.withDefaultAscending(col.isDefaultAscending()).withAscending(ascending));
	}

	/**
	 * Get tool tip text for the column's current sort direction.
	 */
	public static String getSortTooltip(PageColumnModel table, Column column) {
		boolean ascending = isSortAscending(table, column);
		// A column that is not sortable reports false from isSortAscending, so it gets the
		// descending tip.
		return ascending ? Tags.SORT_ASCENDING_TIP.getText() : Tags.SORT_DESCENDING_TIP.getText();
	}

	public static boolean isSortAscending(PageColumnModel table, Column column)
    {
		boolean active = false;
		if (jcolumn.sort.SortSupport.isColumnSortable(table, column))
        {
        	boolean ascending = false;
			// The table model must be a SortContext, or this cast throws.
			final SortContext info = (SortContext) table.getModel();
        	// If this column is the active sort the model's direction is used; otherwise the
        	// column's own default applies.
        	boolean activated = info.getSortState().isSortedBy((ComparatorFactory) column, info);
        	if (activated)
    			ascending = info.getSortState().isAscending();
        	else
        	{
        		if (column instanceof jcolumn.sort.DefaultSortDirection)
        			ascending = ((jcolumn.sort.DefaultSortDirection) column).isAscendingByDefault();
        		else
        			ascending = column.isDefaultAscending();
        		
        		// A column that does not default to ascending defers to the table: a
        		// descending-default column in a table that sorts ascending by default shows as
        		// ascending.
        		if (!ascending)
        		{
        			ascending = table.sortAscByDefault();
        			if (!ascending)
        				ascending = false;
        			else
        				ascending = true;
        		}
			}
        	// Stays false for a column that is not sortable.
        	active = ascending;
        }
		return active;
    }

	public static Icon getSortIcon(PageColumnModel table, Column col, boolean secondary) {
		return getSortIcon(isSortAscending(table, col), secondary);
	}

	public static Icon getSortIcon(boolean ascending, boolean secondary)
    {
        boolean upIcon = ascending;
        Icon icon = null;

        // Picks one of four icons from direction and whether the sort is secondary.
        if (upIcon)
            icon = secondary ? Icons.SORT_ASC_SECONDARY.getIcon() : Icons.SORT_ASC.getIcon();
        else
            icon = secondary ? Icons.SORT_DESC_SECONDARY.getIcon() : Icons.SORT_DESC.getIcon();

        return icon;
    }

	public static boolean hasCustomComparator(PageColumnModel table, Column column)
    {
		boolean hasComparator = false;
		if (jcolumn.sort.SortSupport.isColumnSortable(table, column))
        {
            // True only when the column is a ComparatorFactory, the model is a SortContext and the
            // comparator created for that model is an OwnComparator; a new comparator is created
            // on each call.
            boolean comparable = column instanceof ComparatorFactory;

            if (comparable && table.getModel() instanceof SortContext)
                comparable = true;
            else
                comparable = false;

            Comparator comparator = null;

            if (comparable)
                comparator = ((ComparatorFactory) column).createComparator((SortContext) table.getModel());

            if (comparator != null)
                comparable = comparator instanceof OwnComparator;
            else
                comparable = false;

            hasComparator = comparable;
        }
		return hasComparator;
    }

	/**
	 * Get configured {@link SortType sort} action
	 * on header click on the blotter; other tables sort one time.
	 */
	private static SortType getSortTypeFromEvent(PageColumnModel table, MouseEvent ev) {
		SortType type = null;
		// Only the blotter's TicketsTable reads the configured click actions; the bit tested is 2,
		// the value of InputEvent.CTRL_MASK, which chooses the Ctrl-click setting.
		if (table instanceof TicketsTable) {
			BlotterConfig cfg = ClientContext.getInstance().getSettings().getBlotterSettings().getBlotterConfig();
			final boolean ctrlClick = (ev.getModifiers() & 2) != 0;
			type = ctrlClick ? cfg.getSortOnHeaderCtrlClick() : cfg.getSortOnHeaderClick();
		} else
			type = SortType.SORT_ONE_TIME;
		
		return type;
	}

	private SortClickHelper() {}
}
