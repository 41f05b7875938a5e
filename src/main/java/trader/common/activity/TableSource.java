package trader.common.activity;

/**
 * A table of the activity section as seen by the windows that size themselves to it.
 */
public interface TableSource
{
	/** Number of rows the table holds. */
	int getRowCount();

	/** Height in pixels the table needs to show the given number of rows. */
	int calculateTableHeight( int visibleRows );
}
