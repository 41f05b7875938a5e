package talrenex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A batch of execution rows whose contracts are requested together; when contracts arrive they
 * are applied to the rows and the batch's listeners are told the rows changed.
 */
class RowBatch {
	final List<PortfolioRow> items = new CopyOnWriteArrayList<>();
	private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();

	RowBatch(List<PortfolioRow> rows) {
		items.addAll(rows);
	}

	/** The listener to hand the contract request, which applies the contracts to the rows. */
	jsecdef.batch.ContractBatchListener contractListener() {
		return new RowBatchListener(this);
	}

	/** Registers a listener told each time the rows' data changed. */
	void addChangeListener(Runnable listener) {
		changeListeners.add(listener);
	}

	void removeChangeListener(Runnable listener) {
		changeListeners.remove(listener);
	}

	/** Tells the listeners that the rows' data changed. */
	void notifyDataSetChanged() {
		for (Runnable listener : changeListeners) {
			listener.run();
		}
	}
}
