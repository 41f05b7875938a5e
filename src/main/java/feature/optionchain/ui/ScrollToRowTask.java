/*
 * Scrolls the chain table so that the option row whose instrument has a given contract key sits
 * near the top. With flags null, it walks the table model's rows in order, takes the index of the
 * first matching OptionRow, and moves the scroll pane's viewport so that two rows above it are
 * still visible.
 */
package feature.optionchain.ui;

import java.awt.Point;
import java.util.Iterator;

import jclient.Instrument2;

import jclient.OrderRow;

import jutils.StringUtils;

import trader.option.gui.OptionRow;

class ScrollToRowTask implements Runnable {
	final ClearingHandler owner;
	final String contractKey;

	ScrollToRowTask(ClearingHandler clearingHandler, String contractKey) {
		this.owner = clearingHandler;
		this.contractKey = contractKey;
	}

	@Override
    public void run() {
		int rowHeight = OptionChainContext.table(this.owner.context).getRowHeight();
		StringUtils[] flags = StartupFlags.flags();
		// Stays 0 when no row matches, so the view then goes to the top.
		int scrollRow = 0;
		Iterator rowIter = OptionChainContext.tableModel(this.owner.context).rows().iterator();
		int topRow;
		if (flags == null) {
			while (rowIter.hasNext()) {
				OrderRow row = (OrderRow) rowIter.next();
				if (row instanceof OptionRow) {
					Instrument2 rowInstrument = ((OptionRow) row).instrument();

					// Rows with undefined instruments are skipped before contractKey() is read.
					if (Instrument2.isUndefined(rowInstrument)) 
						continue;

					if (contractKey.equals(rowInstrument.contractKey())) {
						scrollRow = OptionChainContext.tableModel(this.owner.context).indexOf((Object) row);
						break;
					}
				}
			}
			// keep two rows above the match visible
			topRow = Math.max(0, scrollRow - 2);
		} else if (rowIter.hasNext()) {
			topRow = (OrderRow) rowIter.next() instanceof OptionRow ? 1 : 0;
		} else {
			topRow = Math.max(0, scrollRow - 2);
		}

		// The row index is turned into pixels with the table's uniform row height. Example: a
		// match at index 10 with 20-pixel rows gives topRow 8 and a view y of 160.
		OptionChainContext.scrollPane(this.owner.context).getViewport().setViewPosition(new Point(0, topRow * rowHeight));
	}
}
