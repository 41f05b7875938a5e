package feature.mutualfundcomparison;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jclient.Contract2;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

/**
 * Runs the comparison of one window: loads the funds of a query into the comparison table and
 * listens to the contracts of the funds shown. A new manager for the same action handler replaces
 * this one, and reloads still queued for a replaced manager are dropped.
 */
class MutualFundComparisonManager implements Disposable
{
	final ComparisonManagerHolder managerHolder;
	private final MutualFundComparisonModel model;
	private final List<ComparisonListener> listeners = new ArrayList<>();

	MutualFundComparisonManager(ComparisonManagerHolder managerHolder, MutualFundComparisonModel model)
	{
		this.managerHolder = managerHolder;
		this.model = model;
		MutualFundComparisonManager previous = ComparisonManagerHolder.getCurrentManager(managerHolder).getAndSet(this);
		if (previous != null)
		{
			previous.releaseListeners();
		}
	}

	/** Queues a reload of the query on the event thread; see reload for the correlation floor. */
	void load(DestinationTreeModel query, double minCorrelation)
	{
		SwingUtilities.invokeLater(new ReloadTask(this, query, minCorrelation));
	}

	/**
	 * Shows the reference fund of the query and those of its funds whose correlation with it is at
	 * least minCorrelation (a fund whose correlation is unknown is shown too), and listens to the
	 * contracts of the funds shown instead of the earlier ones.
	 */
	static void reload(MutualFundComparisonManager manager, DestinationTreeModel query, double minCorrelation)
	{
		manager.releaseListeners();
		List<MutualFundEntry> entries = new ArrayList<>();
		MutualFundData reference = query.getReference();
		if (reference != null)
		{
			entries.add(new MutualFundEntry(reference, null));
			for (MutualFundData fund : query.getFunds())
			{
				double correlation = fund.getFundInfo().getCorrelation();
				if (!StringUtils.isValid(correlation) || correlation >= minCorrelation)
				{
					entries.add(new MutualFundEntry(fund, reference));
				}
			}
		}
		for (MutualFundEntry entry : entries)
		{
			Contract2 contract = entry.getData().getContract();
			if (!Contract2.isNull(contract))
			{
				manager.listeners.add(new ComparisonListener(manager, contract));
			}
		}
		manager.model.setEntries(entries);
	}

	/** Stops listening to the funds' contracts and gives up being the handler's current manager. */
	@Override
	public void destroy()
	{
		releaseListeners();
		ComparisonManagerHolder.getCurrentManager(managerHolder).compareAndSet(this, null);
	}

	private void releaseListeners()
	{
		for (ComparisonListener listener : listeners)
		{
			listener.destroy();
		}
		listeners.clear();
	}
}
