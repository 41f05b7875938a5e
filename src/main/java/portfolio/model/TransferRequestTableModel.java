/*
 * Orders-panel table that lists transfer requests and nets them per instrument key. rebuildModel
 * collects the ModelSource rows, reverses them and replays them on the portfolio executor in
 * batches of 200. scheduleFixes sends a range of FIX transfer requests to the same executor.
 * There, with a sentinel, cash requests are netted into RebalanceTransferRow entries kept in
 * positionsByKey; every other request gets its own TransferRow and, when its asset is a currency,
 * is netted as well.
 */
package portfolio.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jclient.BlotterComponent;
import jclient.OrderRow;

import jcolumn.LayoutKeys;

import jfix.FixDimensionTransferRequest.RequestType;
import jfix.FixDimensionTransferRequest;

import jtable.layout.ColumnResizeStrategy;

import portfolio.OrdersPanel;
import portfolio.PortfolioContext;
import portfolio.PortfolioListener;

import twslaunch.jutils.CollectionUtils2;

public class TransferRequestTableModel extends OrdersPanel {
	/**
	 * One netted row per instrument key; rebuildModel clears it before any rows are replayed.
	 */
	private final HashMap<InstrumentKey, RebalanceTransferRow> positionsByKey;

	public TransferRequestTableModel(BlotterComponent blotter, PortfolioContext context, PortfolioListener listener) {
		super(LayoutKeys.TRANSFER_REQUESTS.createLayout(), ColumnResizeStrategy.DEFAULT, blotter, context, listener);
		this.positionsByKey = new HashMap<>();
	}

	@Override
	public boolean isRowSelectable() {
		return true;
	}

	@Override
	protected boolean acceptsRow(OrderRow row) {
		// Without a sentinel only ModelSource rows are accepted; with one the base class may
		// accept other rows as well.
		return ModelInstance.getSentinel() != null ? row instanceof ModelSource || super.acceptsRow(row)
				: row instanceof ModelSource;
	}

	@Override
	public int getRowLimit() {
		return -1;
	}

	public void rebuildModel() {
		String[] sentinel = ModelInstance.getSentinel();
		// Clearing first means netted quantities are rebuilt from scratch instead of being added
		// twice.
		this.positionsByKey.clear();
		ArrayList<OrderRow> rows = new ArrayList<>();

		for (OrderRow row : getRows()) {
			if (sentinel == null) {
				return;
			}

			boolean isModelRow = row instanceof ModelSource;
			if (sentinel != null && isModelRow) {
				rows.add(row);
			}

			if (sentinel == null) {
				break;
			}
		}

		// Reversing makes the batches run in the opposite order to getRows.
		Collections.reverse(rows);
		// re-process the collected rows in chunks of 200
		CollectionUtils2.partition(rows, 200).forEach(this::processAsync);
		// The event fires as soon as the batches are submitted, which can be before the executor
		// has processed them.
		this.fireTableDataChanged();
	}

	private void processAsync(List<OrderRow> rows) {
		this.getPortfolio().getExecutor().execute(() -> {
			this.processItems(rows);
		});
	}

	private void processItems(List<OrderRow> rows) {
		String[] sentinel = ModelInstance.getSentinel();
		Iterator<OrderRow> iterator = rows.iterator();

		while (true) {
			if (iterator.hasNext()) {
				OrderRow row = iterator.next();
				this.updateRow(row);
				if (sentinel != null) {
					continue;
				}
			}

			return;
		}
	}

	public void scheduleFixes(List<FixDimensionTransferRequest> fixes, int start, int end) {
		// start is inclusive and end exclusive: start 0 and end 3 handle requests 0, 1 and 2 on
		// the executor.
		this.getPortfolio().getExecutor().execute(() -> {
			this.applyFixRange(start, end, fixes);
		});
	}

	private void applyFixRange(int startIdx, int endIdx, List<FixDimensionTransferRequest> fixes) {
		String[] sentinel = ModelInstance.getSentinel();
		int idx = startIdx;

		while (idx < endIdx) {
			FixDimensionTransferRequest req = fixes.get(idx);
			if (sentinel != null && req.getRequestType() == RequestType.CASH) {
				this.applyFix(req);
			} else {
				if (sentinel != null) {
					this.addRow(new TransferRow(this, req));
				}

				if (req.getAsset().getDetails().isCurrency()) {
					this.applyFix(req);
				}
			}

			++idx;
			if (sentinel == null) {
				break;
			}
		}
	}

	protected void applyFix(FixDimensionTransferRequest fix) {
		InstrumentKey key = new InstrumentKey(fix);
		String[] sentinel = ModelInstance.getSentinel();
		// An existing row for the same key absorbs the request's signed value.
		RebalanceTransferRow existing = this.positionsByKey.get(key);
		if (sentinel == null || existing != null) {
			existing.addQuantity(fix.getSignedValue());
			if (sentinel != null) {
				return;
			}
		}

		// a cash transfer may be netted against the entry of the opposite direction
		InstrumentKey crossKey = fix.getRequestType() == RequestType.CASH ? key.swapMiddle() : null;
		Object candidate = crossKey;
		if (sentinel != null) {
			candidate = crossKey == null ? null : this.positionsByKey.get(crossKey);
		}

		RebalanceTransferRow row = (RebalanceTransferRow) candidate;
		if (sentinel != null) {
			// The opposite-direction row absorbs the request only if it stays positive: quantity
			// 100 with a signed value of 40 leaves 60. With a signed value of 100 or more, the
			// opposite row stays unchanged and a new row is opened under this request's key.
			if (row != null && row.getQuantity() - fix.getSignedValue() > 0.0) {
				row.addQuantity(-fix.getSignedValue());
				return;
			}

			row = new RebalanceTransferRow(this, fix);
		}

		// A new row is both keyed for later netting and shown in the table.
		this.positionsByKey.put(key, row);
		this.addRow(row);
	}

	protected RebalanceTransferRow findEntry(InstrumentKey key) {
		return this.positionsByKey.get(key);
	}

}
