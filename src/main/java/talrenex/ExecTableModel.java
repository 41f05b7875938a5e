package talrenex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import jfix.RowKey;

/**
 * An execution table model fed with execution records through its queue: each record joins the
 * row of its order or gets a row of its own. While a load is batched the rows are calculated once,
 * when the queue signals the render; the control records of ExecutionRecord steer the queue.
 */
public class ExecTableModel extends ExecTableModel2 {
	private static final long serialVersionUID = 1L;

	private final TableRefreshListener queue = new TableRefreshListener(this);
	private final List<ExecutionRecord> records = new ArrayList<>();
	private final SkipState skipState = new SkipState();
	private final List<ExecTableRow> pendingRows = new ArrayList<>();
	private final Runnable cleanupTask = new CleanupTask(this);
	private boolean batching;
	private boolean cleanupPending;
	private ExecStatusBar statusBar;
	private ExecColumnModel<?> columnModel;

	/** Queues a record, or a control record, to be shown on the event thread. */
	public void post(ExecutionRecord record) {
		queue.post(record);
	}

	/** Starts a batched load: the rows of the records that follow are calculated at the render. */
	public void startBatch() {
		batching = true;
		if (statusBar != null)
			statusBar.setActive(true);
	}

	public void setStatusBar(ExecStatusBar statusBar) {
		this.statusBar = statusBar;
	}

	public void setColumnModel(ExecColumnModel<?> columnModel) {
		this.columnModel = columnModel;
	}

	/**
	 * Shows the record: it joins the row of its order, else it gets a row of its own. A record
	 * already shown since the last skip reset is skipped. While batching the row is not calculated.
	 */
	public void addRecord(ExecutionRecord record, boolean batch) {
		if (record == null || !skipState.add(record.getKey()))
			return;
		records.add(record);
		ExecTableRow row = rowOfOrder(record);
		if (row != null) {
			row.addItem(record, false);
			register(record, row);
		} else {
			row = new ExecTableRow(this, record);
			addRow(row);
		}
		if (batch) {
			pendingRows.add(row);
			cleanupPending = true;
		} else {
			row.refreshRow(false);
			rowChanged(row);
		}
	}

	/** The top-level row showing records of the record's order; null for a record without an order. */
	private ExecTableRow rowOfOrder(ExecutionRecord record) {
		if (record.getOrderId() == 0)
			return null;
		for (ExecTableRow row : rows(this)) {
			DataRow item = row.getItem();
			if (row.getParent() == null && item != null && item.getOrderId() == record.getOrderId()
					&& item.getClientId() == record.getClientId())
				return row;
		}
		return null;
	}

	/** Builds the rows again from every record shown so far. */
	public void rebuild() {
		beginUpdate();
		try {
			for (PortfolioRow row : new ArrayList<>(getRows()))
				removeRow(row);
			List<ExecutionRecord> all = new ArrayList<>(records);
			records.clear();
			skipState.reset();
			for (ExecutionRecord record : all)
				addRecord(record, true);
			pendingRows.clear();
			cleanupPending = false;
		} finally {
			endUpdate();
		}
		recalculate();
	}

	/** Calculates every row and redraws the table. */
	public void recalculate() {
		for (ExecTableRow row : rows(this))
			row.refreshRow(false);
		fireChanged();
	}

	/** Drops the rows left without records and redraws the table, on the event thread. */
	void cleanup() {
		for (PortfolioRow row : new ArrayList<>(getRows())) {
			if (row.getParent() == null && row.getItems().isEmpty())
				removeRow(row);
		}
	}

	/** The keys of the records shown since the last reset; a record seen again is skipped. */
	static final class SkipState {
		private final Set<RowKey> seen = new HashSet<>();

		/** False when the key was already seen. */
		boolean add(RowKey key) {
			return key == null || seen.add(key);
		}

		void reset() {
			seen.clear();
		}
	}

	/** Runs the model's cleanup on the event thread. */
	static final class CleanupTask implements Runnable {
		private final ExecTableModel model;

		CleanupTask(ExecTableModel model) {
			this.model = model;
		}

		@Override
		public void run() {
			SwingUtilities.invokeLater(model::cleanup);
		}
	}

	static SkipState skipState(ExecTableModel model) {
		return model.skipState;
	}

	static boolean isBatching(ExecTableModel model) {
		return model.batching;
	}

	static void setBatching(ExecTableModel model, boolean batching) {
		model.batching = batching;
	}

	/** Logs a step of the model's queue handling. */
	static void trace(ExecTableModel model, String step) {
		ModeFlags.log().trace("{} rows={}: {}", model.getClass().getSimpleName(), model.getRowCount(), step);
	}

	/** The rows fed with records, in table order. */
	static List<ExecTableRow> rows(ExecTableModel model) {
		List<ExecTableRow> list = new ArrayList<>();
		for (PortfolioRow row : model.getRows()) {
			if (row instanceof ExecTableRow)
				list.add((ExecTableRow) row);
		}
		return list;
	}

	static ExecStatusBar statusBar(ExecTableModel model) {
		return model.statusBar;
	}

	static boolean isCleanupPending(ExecTableModel model) {
		return model.cleanupPending;
	}

	static void setCleanupPending(ExecTableModel model, boolean pending) {
		model.cleanupPending = pending;
	}

	/** The rows added during the batch, awaiting the render. */
	static List<ExecTableRow> pendingRows(ExecTableModel model) {
		return model.pendingRows;
	}

	static Runnable cleanupTask(ExecTableModel model) {
		return model.cleanupTask;
	}

	static ExecColumnModel<?> columnModel(ExecTableModel model) {
		return model.columnModel;
	}
}
