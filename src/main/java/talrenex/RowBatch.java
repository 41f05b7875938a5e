package talrenex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jfix.ArConidExchangePair;

/**
 * A batch of execution rows whose contracts are requested together: run on the session's
 * executor, it asks for the contracts of the pairs; when they arrive they are applied to the rows
 * and the buffer's table is told the rows changed.
 */
class RowBatch implements Runnable {
	final List<PortfolioRow> items = new CopyOnWriteArrayList<>();
	private final ReportBuffer buffer;
	private final ArConidExchangePair pairs;

	RowBatch(ReportBuffer buffer, ArConidExchangePair pairs, Collection<PortfolioRow> rows) {
		this.buffer = buffer;
		this.pairs = pairs;
		items.addAll(rows);
	}

	@Override
	public void run() {
		jclient.ClientContext.instance().services().contractLoader().resolve(pairs, contractListener());
	}

	/** The listener to hand the contract request, which applies the contracts to the rows. */
	jsecdef.batch.ContractBatchListener contractListener() {
		return new RowBatchListener(this);
	}

	/** Tells the buffer's table that the rows' data changed. */
	void notifyDataSetChanged() {
		ReportBuffer.forwardRowsChanged(buffer, new ArrayList<>(items));
	}
}
