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
class PartitionCollector implements Callback<Collection<Partition>> {
	final Map partitionsByKey;
	final PartitionOrdersPage owner;

	PartitionCollector(final PartitionOrdersPage owner, Map map) {
		this.owner = owner;
		this.partitionsByKey = map;
	}

	@Override
	public void execute(Collection<Partition> partitions) {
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
