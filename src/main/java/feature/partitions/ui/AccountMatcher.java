/*
 * Matches table rows against one account order for the orders page. A row matches only when its
 * order is the very same object as the account given at construction, not merely an equal one.
 */
package feature.partitions.ui;

import jclient.Order;
import jclient.TableRow;

import jtable.row.RowMatcher;

class AccountMatcher implements RowMatcher {
	final Order account;
	final PartitionOrdersPage owner;

	AccountMatcher(final PartitionOrdersPage owner, Order account) {
		this.owner = owner;
		this.account = account;
	}

	@Override
	public boolean matches(final TableRow tableRow) {
		int[] array = PartitionTableModel.getFlags();
		if(array == null || tableRow != null) {
			// Reference comparison, so a different Order instance with the same contents does not
			// match.
			if(tableRow.getOrder() == this.account) {
				return true;
			}
		}

		return false;
	}
}
