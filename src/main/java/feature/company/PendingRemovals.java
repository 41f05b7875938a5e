package feature.company;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;

import jutils.StringUtils;

import trader.common.factory.Checks;

public class PendingRemovals
		implements
		Checks {

	public static final String NAME = "ContractDetailsRowQueryManager";

	public static final int INVALID_ID = -2;

	private static ClientContext getTradeService() {
		return ClientContext.getInstance();
	}

	/**
	 * Ids are only ever added, so each row id is queried at most once for the life of this object.
	 * The set is synchronized, so adds need no outside lock.
	 */
	private final Set<Integer> requestIds = Collections.synchronizedSet(new HashSet<Integer>());

	/** Ids of the rows already queried. */
	static Set<Integer> getPendingRows(PendingRemovals removals) {
		return removals.requestIds;
	}

	/** Asks for the contract details on behalf of the row. */
	public void query(OrderRow row, Contract2 contract) {
		submitRequest(row, contract);
	}

	/** As query, for a table row; only order rows can take the details, other rows are skipped. */
	public void enqueue(TableRow row, Contract2 contract) {
		if (row instanceof OrderRow) {
			submitRequest((OrderRow) row, contract);
		}
	}

	public void submitRequest(OrderRow row, Contract2 contract) {
		submitRequestWithFallback(row, contract, contract);
	}

	public void submitRequestWithFallback(OrderRow row, Contract2 contract, Contract2 fallback) {
		boolean add = false;
		StringUtils[] flg = StateUtil.getFlags();
		int rowId = row.getRowId();
		if (flg == null) {
			// rows without an id are always queried, all others only once
			add = (rowId == INVALID_ID || requestIds.add(row.getRowId()));
		} else {
			add = rowId != 0;
		}
		if (!add) {
			return;
		}

		// When the fallback is the contract itself, the row owner gets Contract2.EMPTY instead;
		// the service request always goes out for the fallback.
		Contract2 strict = (contract == fallback ? Contract2.EMPTY : contract);
		getTradeService().getServices().getContractDetailsService().request(fallback, new RowOwner(this, row, strict));
	}
}
