/*
 * Collects portfolio rows whose contract data may need loading and processes them in batches.
 * flush removes duplicate rows and submits them. submit refreshes each row's state and hands rows
 * that became complete to a RowsChangedTask on the UI queue. It marks the remaining rows PENDING
 * and gathers one ConidExchangePair per distinct key, skipping ignored rows, then gives the pairs
 * and rows to a RowBatch on the client executor. notifyRowsChanged turns rows into model indexes
 * and fires a rows-updated event.
 */
package talrenex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import jclient.ComponentFinder;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

public class ReportBuffer {
	private static jclient.ClientContext.Threads getClient() {
		return jclient.ClientContext.instance().threads();
	}
	
	/**
	 * A plain ArrayList, so add and flush must be called from one thread or serialized by the
	 * caller.
	 */
	private final Collection<PortfolioRow> pending;

	private final ExecTableModel2 owner;

	public ReportBuffer(ExecTableModel2 owner) {
		this.owner = owner;
		pending = new ArrayList<PortfolioRow>();
	}

	public void flush() {
		boolean faTest = OrderExecution.getInitState() != null;
		
		if (!faTest) {
			// An empty buffer submits nothing, so no empty batch reaches the executor.
			if (pending.isEmpty())
				return;

			// The HashSet drops a row that was added twice before the flush.
			submit(new HashSet<PortfolioRow>(pending));
		}
		
		// Cleared after submit has taken its own copy, so rows added later go into the next batch.
		pending.clear();
	}
	
	public void add(PortfolioRow r) {
		pending.add(r);
	}

	private void submit(Collection<PortfolioRow> tableRows) {
		final ArConidExchangePair datas = new ArConidExchangePair(tableRows.size());

		Collection keys = new HashSet<>(tableRows.size());

		boolean faTest = OrderExecution.getInitState() != null;
		
		List<PortfolioRow> rows = new ArrayList<PortfolioRow>();

		boolean test = true;
		
		for (PortfolioRow rec : tableRows) {
			DataRow row = rec.getDataRow();

			// Rows that are already complete are skipped; only incomplete ones get updateState.
			test = jclient.Contract2.isIncomplete(row.getState());
			
			if(faTest)
				break;

			if(!test)
				continue;

			row.updateState();
			test = jclient.Contract2.isIncomplete(row.getState());
			
			// updateState may complete the row from data already present; such a row only needs a
			// repaint, not a request.
			if(!test) {
				rows.add(rec);
				continue;
			}

			// Marked PENDING before the key checks, so ignored and duplicate-key rows also leave
			// the incomplete state.
			row.setState(jclient.Contract2.PENDING);
			
			ConidExchangePair key = row.getConidExchange();

			if(ModeFlags.isIgnored(row)) continue;
			// keys holds each pair's getKey value, so rows on the same contract and exchange
			// produce one request; e.g. three rows with two distinct keys give two pairs.
			if(!keys.add(key.getKey())) continue;
				
			datas.add(key);
		}
		
		boolean _break;
		
		if(faTest) {
			_break = test;
		} else {
			if(!rows.isEmpty())
				jutils.StringUtils.runLater(new RowsChangedTask(this, rows));
			
			// A RowBatch is submitted only when at least one pair was collected, and it receives
			// all tableRows, including those already handled.
			_break = datas.size() > 0;
		}
		
		if (_break) {
			getClient().executor().submit(new RowBatch(this, datas, tableRows));
		}
	}

	private void notifyRowsChanged(Collection<PortfolioRow> rows) {
		boolean faTest = OrderExecution.getInitState() != null;
		
		int i = 0;
		int[] ids = new int[rows.size()];
		for (PortfolioRow r : rows) {
			// Each row's model index is found with indexOf, and the array keeps the iteration
			// order of rows.
			ids[i++] = owner.indexOf(r);
			if(faTest) 
				return;
		}
		
		ComponentFinder.fireRowsUpdated(owner, ids, -1, 0);
	}

	static void forwardRowsChanged(ReportBuffer buffer, Collection rows) {
		buffer.notifyRowsChanged(rows);
	}

	static jclient.ClientContext.Threads client() {
		return getClient();
	}
}
