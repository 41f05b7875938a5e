package jtable.active;

import jcolumn.sort.Sortable;

/**
 * A sortable table that shows a sort indicator in the header of its sort column.
 */
public interface ActiveTable extends Sortable
{
	/** Shows or hides the sort indicator. */
	void setSortIndicator(boolean shown);
}
