/*
 * Ranks table rows for sorting. With getDataItems() null, RebalanceTransferRow ranks 0,
 * TransferRow 1 and all other rows 2; otherwise RebalanceTransferRow ranks 1 and every other row
 * 0.
 */
package trader.faModelAllocation;

import java.util.Comparator;

import jclient.TableRow;

import portfolio.model.RebalanceTransferRow;
import portfolio.model.TransferRow;

final class RowRankComparator implements Comparator<TableRow> {

	// rebalance rows first, then transfer rows, then all others
	private int rank(TableRow row) {
		boolean isReb = row instanceof RebalanceTransferRow;
		if (FaModelActionBase.getDataItems() == null) {
			if (isReb) {
				return 0;
			}
			isReb = row instanceof TransferRow;
		}
		if (FaModelActionBase.getDataItems() == null) {
			if (isReb) {
				return 1;
			}
			return 2;
		}
		return isReb ? 1 : 0;
	}

	@Override
	public int compare(TableRow it1, TableRow it2) {
		// The subtraction cannot overflow, because ranks lie between 0 and 2.
		return rank(it1) - rank(it2);
	}

}
