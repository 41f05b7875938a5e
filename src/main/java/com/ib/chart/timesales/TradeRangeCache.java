package com.ib.chart.timesales;

import java.util.ArrayList;
import java.util.List;

import jutils.Quantity;

/**
 * Flags the trade rows whose size reaches the minimum sizes: the bid side against the bid
 * minimum, the ask side against the ask minimum. The rows flagged last are kept, so applying new
 * minimums clears the flags of rows that no longer reach them.
 */
class TradeRangeCache extends ClearingHandler {

    private Quantity bidRange = Quantity.NONE;
    private Quantity askRange = Quantity.NONE;
    private final List<Row> flagged = new ArrayList<Row>();

    void setBidRange(Quantity bidRange) {
        this.bidRange = bidRange;
    }

    void setAskRange(Quantity askRange) {
        this.askRange = askRange;
    }

    @Override
    synchronized void apply(ControlFlags model, boolean notify) {
        for (Row row : flagged) {
            row.setBidFlagged(false);
            row.setAskFlagged(false);
            model.updateRow(row, notify);
        }
        flagged.clear();
        for (Row row : model.getAllRows()) {
            Quantity size = row.getSize();
            if (row.isQuoteRow() || !size.isValid()) {
                continue;
            }
            boolean bid = bidRange.isValid() && size.isAtLeast(bidRange);
            boolean ask = askRange.isValid() && size.isAtLeast(askRange);
            if (bid || ask) {
                row.setBidFlagged(bid);
                row.setAskFlagged(ask);
                flagged.add(row);
                model.updateRow(row, notify);
                setRow(row);
            }
        }
    }
}
