package trader.common.activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The activity view base under the name the row filters use; it is an ActivityBase. Views showing
 * the rows a filter passes register a FilterListener, and the filter tells them when it passes
 * other rows than before.
 */
public abstract class BaseActivity extends ActivityBase
{
	private final List<FilterListener> filterListeners = new CopyOnWriteArrayList<>();

	protected BaseActivity()
	{
	}

	/** Registers a listener told when the filter changes. */
	public void addFilterListener(FilterListener listener)
	{
		if (listener != null && !filterListeners.contains(listener))
		{
			filterListeners.add(listener);
		}
	}

	public void removeFilterListener(FilterListener listener)
	{
		filterListeners.remove(listener);
	}

	/** Tells every registered listener that the filter changed, so the rows are filtered again. */
	public void fireFilterChanged()
	{
		for (FilterListener listener : filterListeners)
		{
			listener.onFilterChanged();
		}
	}
}
