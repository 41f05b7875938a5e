package jclient.page.grouping;

import jalrotor.def.AccountSpec;

import java.util.EnumSet;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.PositionEntry;
import jclient.page.grouping.ITotalRowFactory.RowGroupOption;

import jtable.row.RowGroup;
import jtable.row.RowHeader;

/**
 * Factory to create row groups, page creation and headers
 */
public interface RowGroupFactory {
	/**
	 * Interface fields are implicitly public static final. This one empty set is shared by every
	 * factory that returns it, so changing it changes all their options.
	 */
	EnumSet<RowGroupOption> options = EnumSet.noneOf(RowGroupOption.class);

	/**
	 * Factory method to create a page
	 * 
	 * @param rowGroup row group of the page
	 * @param row  row
	 * @param model   model to build the page from
	 * @param account account
	 * @return page
	 */
	PositionEntry createPage(BlotterComponent blotterComponent, RowGroup rowGroup, OrderRow row, Contract2 model, AccountSpec account);

	/**
	 * Factory method to create a row key
	 * 
	 * @param row row
	 * @param model model
	 * @return row key associated with this model
	 */
	RowGroup createRowKey(OrderRow row, Contract2 model);

	/**
	 * Factory method to create a row header
	 * 
	 * @param model model
	 * @param activeAccount active account
	 * @return row header
	 */
	RowHeader createHeader(BlotterComponent blotterComponent, Contract2 model, AccountSpec activeAccount);

	/**
	 * Get options
	 * 
	 * @return options
	 */
	EnumSet<RowGroupOption> getOptions();

	/**
	 * 
	 * @return true if the grouping is expandable
	 */
	boolean isExpandable();
}
