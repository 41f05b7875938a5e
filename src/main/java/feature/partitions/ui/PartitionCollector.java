package feature.partitions.ui;

import feature.partitions.Partition;
import feature.partitions.Portfolio;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jalrotor.models.Callback;

/**
 * Checks that every child index recorded for a portfolio's group still exists, refreshing the
 * whole page at the first missing one.
 */
class PartitionCollector implements Callback<Collection<Partition>>, portfolio.TransparentPanelFactory {
	final Map partitionsByKey;
	final PartitionOrdersPage owner;
	/** The partitions delivered so far, newest last; the page looks them up here. */
	private final List<Partition> received = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** A collector that keeps the partitions delivered to the page, with no groups to check. */
	PartitionCollector(final PartitionOrdersPage owner) {
		this(owner, new java.util.HashMap());
	}

	/** The partition of the model with the key; the newest one delivered wins. */
	@Override
	public Partition findPartition(String key) {
		for (int i = received.size() - 1; i >= 0; i--) {
			Partition p = received.get(i);
			if (p instanceof Portfolio && key != null && key.equals(((Portfolio) p).getModel().getKey()))
				return p;
		}
		return null;
	}

	/** The newest partition whose property named field holds the filter. */
	@Override
	public Partition findPartitionWith(String field, jfix.ColumnFilter filter) {
		for (int i = received.size() - 1; i >= 0; i--) {
			Partition p = received.get(i);
			if (p instanceof Portfolio && filter != null && filter.equals(((Portfolio) p).getProperty(field)))
				return p;
		}
		return null;
	}

	/** The total: the newest portfolio that holds others as its children. */
	@Override
	public Partition getTotalPartition() {
		for (int i = received.size() - 1; i >= 0; i--) {
			Partition p = received.get(i);
			if (p instanceof Portfolio && !((Portfolio) p).getChildren().isEmpty())
				return p;
		}
		return null;
	}

	PartitionCollector(final PartitionOrdersPage owner, Map map) {
		this.owner = owner;
		this.partitionsByKey = map;
	}

	@Override
	public void execute(Collection<Partition> partitions) {
		received.addAll(partitions);
		int[] array = PartitionTableModel.getFlags();
		for(Iterator<Partition> iterator = partitions.iterator(); iterator.hasNext(); ) {
			// Every element must be a Portfolio, or this cast throws.
			final Portfolio portfolio = (Portfolio)iterator.next();
			Object partitionGroup = this.partitionsByKey.get(portfolio.getModel().getKey());
			if(array != null) {
				// Portfolios whose model key has no group in the map are skipped.
				if(partitionGroup == null) {
					continue;
				}
			}

			for(final Iterator<Integer> iterator2 = ((List<Integer>)PartitionGroup.indicesOf((PartitionGroup)partitionGroup)).iterator(); iterator2.hasNext(); ) {
				int n = iterator2.next();
				if(array != null) {
					partitionGroup = portfolio.findChild(n);
					if(array == null) {
						continue;
					}

					if(partitionGroup != null) {
						if(array == null) {
							break;
						}

						continue;
					}
					// One refresh covers all portfolios, so the scan ends right after it.
					PartitionOrdersPage.refreshAll(this.owner);
				}
				return;
			}

			if(array == null) {
				break;
			}
		}
	}
}
