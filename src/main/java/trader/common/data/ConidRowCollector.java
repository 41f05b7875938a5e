package trader.common.data;

import java.util.List;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.RowVisitor;

/**
 * Collects the rows of one class whose contract has the contract id into the list given.
 */
class ConidRowCollector implements RowVisitor {
	final CorpActionProcessor owner;
	private final Class<?> rowType;
	private final int conid;
	private final List rows;

	<T> ConidRowCollector(CorpActionProcessor owner, Class<?> rowType, int conid, List<T> rows) {
		this.owner = owner;
		this.rowType = rowType;
		this.conid = conid;
		this.rows = rows;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void accept(OrderRow row) {
		if (!rowType.isInstance(row)) {
			return;
		}
		Contract2 contract = row.getContract();
		if (contract != null && contract.getConid() == conid) {
			rows.add(row);
		}
	}
}
