/*
 * Callback for a partition load that acts on the first partition delivered. With getFlags
 * non-null, it selects the portfolio's model on the page when that portfolio holds a child with
 * the account's id, and otherwise refreshes the whole page. With no flags array, it always
 * refreshes.
 */
package feature.partitions.ui;

import feature.partitions.Portfolio;

import java.util.Collection;

import jclient.Order;

import jalrotor.models.Callback;

import feature.partitions.Partition;

class FirstPartitionHandler implements Callback<Collection<Partition>> {
	final Order account;
	final PartitionOrdersPage owner;

	FirstPartitionHandler(final PartitionOrdersPage owner, Order account) {
		this.owner = owner;
		this.account = account;
	}

	@Override
	public void execute(Collection<Partition> partitions) {
		int[] array = PartitionTableModel.getFlags();
		// Needs a non-empty collection whose first element is a Portfolio. Any later elements are
		// ignored.
		final Portfolio portfolio = (Portfolio)partitions.iterator().next();
		if(array != null) {
			if((portfolio.findChild(this.account.getId()) == null)) {
				PartitionOrdersPage.refreshAll(this.owner);
				return;
			}

			this.owner.selectAccount(portfolio.getModel().getKey());
		}

		if(array != null) {
			return;
		}

		PartitionOrdersPage.refreshAll(this.owner);
	}
}
