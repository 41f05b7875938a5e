package trader.common.activity;

/**
 * Told when the filter of a view changes, to show the rows that now pass it.
 */
public interface FilterListener
{
	void onFilterChanged();
}
