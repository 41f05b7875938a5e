package jtable.row;

import java.util.List;
import java.util.function.Consumer;

import jutils.StringUtils;

/**
 * Runs a batch of the table's queued tasks on the event thread. A failing task is logged and the
 * rest of the batch still runs.
 */
class BatchedTaskRunner implements Consumer<List<Runnable>> {
	private final BaseRowTable table;

	BatchedTaskRunner(BaseRowTable table) {
		this.table = table;
	}

	@Override
	public void accept(List<Runnable> tasks) {
		if (table.isDestroyed()) {
			return;
		}
		for (Runnable task : tasks) {
			try {
				task.run();
			} catch (RuntimeException e) {
				StringUtils.logException(e);
			}
		}
	}
}
