/*
 * Sort option for a portfolio partition column, built on OrderSelectorSource with the partitions
 * tag and default primary and secondary text. getColumn resolves the column with id 4202 from a
 * CustomTable page. sort passes that column to SortSupport together with the grouping state and
 * sort order. isApplicable limits the item to sortable tables whose model is a PartitionTableModel
 * in a mode other than NO_PARTITION.
 */
package jclient.popup;

import feature.partitions.ui.PartitionTableModel;
import feature.partitions.ui.PortfolioPartitionPage$PartitionMode;

import javax.swing.Icon;
import javax.swing.table.TableModel;

import jclient.CustomTable;
import jclient.SessionState;

import jcolumn.Column;
import jcolumn.SortClickHelper;
import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortSupport;

import jutils.StringUtils;

import portfolio.PortfolioScope;

import trader.common.tag.Tags;

class PartitionSortItem extends OrderSelectorSource {
	
	@Override
	protected String getPrimaryText() {
		return StringUtils.DEFAULT_TEXT;
	}
	
	@Override
	protected String getSecondaryText() {
		return StringUtils.DEFAULT_TEXT;
	}
	
	@Override
	protected Icon getSortIcon() {
		return SortClickHelper.getSortIcon(true, false);
	}
	
	/**
	 * Falls back to the inherited column when the table is not a CustomTable.
	 */
	@Override
	public Column getColumn() {
		StringUtils[] flags = TypeSelectAction.flags();
	    
	    if (flags != null) {
	        if (getTable() instanceof CustomTable) {
	            return ((CustomTable) getTable()).page().columns().byId(4202);
	        }
	    }
	    
	    return super.getColumn();		
	}
	
	public PartitionSortItem(boolean amDefunct) {
		super(Tags.PARTITIONS, amDefunct, PortfolioScope.DEFAULT);
	}

    @Override
    protected void sort() {
        // getColumn must return a column that is also a ComparatorFactory for this cast to
        // succeed.
        SortSupport.sortColumn((ComparatorFactory)getColumn(), getTable(), false, false, false, isGrouped(), false, getSortOrder());
    }
	
	/**
	 * Checks run in order: a grouped table also needs the session's portfolio options to allow
	 * partition sorting, then the item must be sortable, then the model must be a
	 * PartitionTableModel not in NO_PARTITION mode, and last the inherited check must pass. For
	 * example, a grouped table whose options disallow partition sorting is rejected before
	 * sortability is tested.
	 */
	@Override
	protected boolean isApplicable() {
		StringUtils[] flags = TypeSelectAction.flags();
		
		boolean flag2 = isGrouped();
		
		if (flags != null) {
			if (flag2) {
				flag2 = SessionState.current().portfolioOptions().allowsPartitionSort();
				if (!flag2)
					return false;
				flag2 = isSortable();
			}
			else {
				flag2 = isSortable();
			}
		}
		
		if (!flag2)
			return false;

		if (flags != null) {
			TableModel model = getTable().getModel();

			flag2 = model instanceof PartitionTableModel;
			
			if (!flag2)
				return false;
			
			model = getTable().getModel();

			if (((PartitionTableModel)model).getPartitionMode() == PortfolioPartitionPage$PartitionMode.NO_PARTITION)
				return false;
		}
	
		flag2 = super.isApplicable();
		if (flags != null)
			if (flag2)
				return true;
			else
				return false;
		
		return flag2;
	}
}
