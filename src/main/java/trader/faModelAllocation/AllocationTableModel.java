/*
 * Table model for allocation rows. Transfer requests are loaded in chunks of 50 through a
 * BatchRunner with a progress monitor, and each chunk is added on the clearing session's task
 * queue. A final step sorts the rows and destroys the runner. Cash transfers and transfers of
 * tradable instruments are merged per instrument key into RebalanceTransferRow entries kept in
 * pagesByKey. Orders that pass the panel's filter go to onOrderAdded, which may transmit working
 * orders on a secondary context's executor.
 */
package trader.faModelAllocation;

import java.awt.Window;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import jfix.FixDimensionTransferRequest;
import jfix.FixDimensionTransferRequest.RequestType;

import jutils.health.HealthCheck;
import jutils.thread.BatchRunner;

import jtable.row.BaseRowTable;

import portfolio.model.InstrumentKey;
import portfolio.model.RebalanceTransferRow;
import portfolio.model.TransferRow;

import trader.common.order.BaseOrderTableModel;
import trader.common.order.OrderView;
import trader.configuration.data.TraderConfig;
import trader.order.OrderKind;

public class AllocationTableModel extends BaseOrderTableModel {

	/**
	 * Changing this constant alone does not change chunking, since addTransfers and updateProgress
	 * write 50 directly.
	 */
	protected static final int batchSize = 50;
	/**
	 * Holds at most one merged row per instrument key; reload clears it together with the rows so
	 * no entry outlives its row.
	 */
	private final HashMap<InstrumentKey, RebalanceTransferRow> pagesByKey;
	final ClearingHandler panel;

	public AllocationTableModel(ClearingHandler panel, OrderView view, TraderConfig config) {
		super(panel, view, config);
		this.pagesByKey = new HashMap<>();

		this.panel = panel;
	}

	public void reload() {
		pagesByKey.clear();
		getRows().clear();
		this.panel.fireTableDataChanged();
	}

	@Override
	public boolean accepts(Order o) {
		// With getDataItems() null, a missing filter rejects the order, and a matching order is
		// passed to onOrderAdded while false is still returned. With getDataItems() non-null, the
		// raw filter result is returned.
		if (FaModelActionBase.getDataItems() == null) {
			if (ClearingHandler.filterOf(panel) == null) {
				return false;
			}
		}
		boolean matches = ClearingHandler.filterOf(panel).test(o);
		if (FaModelActionBase.getDataItems() != null) {
			return matches;
		}
		if (matches) {
			onOrderAdded(ClearingHandler.rowFor(panel, o));
		}
		return false;
	}

	private void addTransfers(List<FixDimensionTransferRequest> items) {
		// Null items clear the table and stop. For 250 items, chunk tasks start at offsets 0, 50,
		// 100, 150 and 200, followed by one completion task. An empty list gets only the
		// completion task.
		if (FaModelActionBase.getDataItems() == null) {
			if (items == null) {
				reload();
				if (FaModelActionBase.getDataItems() == null) {
					return;
				}
			}
			ClearingHandler.getLogger().debug("adding " + items.size() + " transfer to page");
		}

		final ProgressMonitor progress = new ProgressMonitor(panel.getTable(), "Showing transfer", "", 0,
				items.size());
		progress.setProgress(0);

		final BatchRunner<List<FixDimensionTransferRequest>> runner = new BatchRunner<>(50,
				new AllocationLoader(this));
		for (int i = 0; i < items.size(); i += 50) {
			int i1 = i;
			runner.add(() -> updateProgress(progress, i1, items));
			if (FaModelActionBase.getDataItems() != null) {
				return;
			}
		}
		// onLoadComplete is submitted to the same session task queue that addRowsInBatch uses for
		// chunks.
		runner.add(() -> ClearingHandler.getSession().getTaskQueue()
				.submit(() -> onLoadComplete(items, progress, runner)));
	}

	public void addRowsInBatch(List<FixDimensionTransferRequest> items, int start, int end) {
		ClearingHandler.getSession().getTaskQueue().submit(() -> addRows(start, end, items));
	}

	protected void addTransfer(FixDimensionTransferRequest t) {
		// An existing row for the key gets the signed value added. For a CASH transfer with no
		// row, the swapped-middle key is tried: with quantity 100 and value 30, that row drops to
		// 70. With quantity 20, 20 minus 30 is not positive, so a new row is created under the
		// original key instead.
		final InstrumentKey key = new InstrumentKey(t);
		RebalanceTransferRow page = pagesByKey.get(key);
		if (page != null) {
			page.addQuantity(t.getSignedValue());
			if (FaModelActionBase.getDataItems() == null) {
				return;
			}
		}
		InstrumentKey keyAlt = null;
		if (FaModelActionBase.getDataItems() == null) {
			keyAlt = t.getRequestType() == FixDimensionTransferRequest.RequestType.CASH ? key.swapMiddle() : null;
		}
		RebalanceTransferRow pageAlt = null;
		if (FaModelActionBase.getDataItems() == null) {
			if (keyAlt != null) {
				pageAlt = pagesByKey.get(keyAlt);
			}
		}
		if (FaModelActionBase.getDataItems() == null) {
			if (pageAlt != null) {
				if (pageAlt.getQuantity() - t.getSignedValue() > 0) {
					pageAlt.addQuantity(-t.getSignedValue());
					if (FaModelActionBase.getDataItems() == null) {
						return;
					}
				}
				page = null;
			}
		}
		if (page == null) {
			page = new RebalanceTransferRow((BaseRowTable) panel, t);
		}
		pagesByKey.put(key, page);
		getRows().insertRow(0, page);
	}

	protected RebalanceTransferRow findPage(InstrumentKey key) {
		RebalanceTransferRow page = pagesByKey.get(key);

		return page;
	}

	@Override
	protected void onOrderAdded(TableRow row) {
		if (FaModelActionBase.getDataItems() == null) {
			super.onOrderAdded(row);
			if (!row.getOrder().isTransferable()) {
				return;
			}
		}
		if (FaModelActionBase.getDataItems() == null) {
			if (panel.getTable() == null) {
				return;
			}
		}
		Window w = SwingUtilities.getWindowAncestor(panel.getTable());
		Order o = row.getOrder();
		if (FaModelActionBase.getDataItems() == null) {
			if (w == null) {
				return;
			}
		}
		if (w == ClientContext.getMainWindow()) {
			boolean panelIsBusy = ClearingHandler.getActiveSession().getTaskQueue().isBusy();
			if (FaModelActionBase.getDataItems() == null) {
				if (panelIsBusy) {
					return;
				}
				if (!o.isWorking()) {
					return;
				}
				if (!OrderKind.matches(o.getKind())) {
					return;
				}
			}
			ClientContext context = ClearingHandler.getPrimaryContext();
			if (FaModelActionBase.getDataItems() == null) {
				if (!context.getSettings().getTrading().isAutoSubmit()) {
					return;
				}
			}
			context = ClearingHandler.getSecondaryContext();
			// The transmit runs on the secondary context's executor, not the caller's thread.
			context.getExecutor().execute(() -> submitOrder(row));
		}
	}

	private void submitOrder(TableRow row) {
		panel.getTable().transmit(row, true, HealthCheck.defaults());
	}

	private void addRows(int start, int end, List items) {
		// Covers items from start up to but not including end. CASH items only merge through
		// addTransfer. Other items get their own TransferRow at the top and, if tradable, also a
		// merged row. One data-changed event fires per chunk.
		for (int i = start; i < end; i++) {
			FixDimensionTransferRequest item = (FixDimensionTransferRequest) items.get(i);
			if (FaModelActionBase.getDataItems() != null) {
				return;
			}
			if (item.getRequestType() == FixDimensionTransferRequest.RequestType.CASH) {
				addTransfer(item);
				continue;
			}

			TransferRow element = new TransferRow((BaseRowTable) panel, item);
			getRows().insertRow(0, element);
			if (item.getAsset().getInstrument().isTradable()) {
				addTransfer(item);
			}
		}
		panel.fireTableDataChanged();
	}

	private void onLoadComplete(List<FixDimensionTransferRequest> items, final ProgressMonitor progress,
			final BatchRunner<List<FixDimensionTransferRequest>> runner) {
		ClearingHandler.getLogger().debug("added " + items.size() + " transfer to page");
		progress.close();
		// The panel's rows are sorted in place once all chunks are done; the runner must not be
		// used after destroy.
		Collections.sort(panel.getRows().asList(), ClearingHandler.getRowComparator());
		panel.fireTableDataChanged();
		panel.updateView();
		runner.destroy();
	}

	private void updateProgress(final ProgressMonitor progress, int i1,
			List<FixDimensionTransferRequest> items) {
		// Progress is set to the chunk's start offset, so for 250 items it stops at 200 until
		// onLoadComplete closes the monitor.
		progress.setNote(String.format("adding %s of %s to page", i1, items.size()));
		progress.setProgress(i1);
		addRowsInBatch(items, i1, Math.min(i1 + 50, items.size()));
	}

	/**
	 * Static access to the private loader; the raw list's elements are cast to
	 * FixDimensionTransferRequest in addRows.
	 */
	static void loadTransfers(AllocationTableModel model, List list) {
		model.addTransfers(list);
	}

}
