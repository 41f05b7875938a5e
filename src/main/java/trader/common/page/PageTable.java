package trader.common.page;

import jcolumn.Column;

/**
 * A table of a paged view that can switch to a compressed view, in which rows are grouped by
 * the value of one column.
 */
public interface PageTable
{
	/**
	 * Switches to the compressed view grouped by the column; false when the table cannot group
	 * by it and stays as it is.
	 */
	boolean switchToCompressedView( Column column );
}
