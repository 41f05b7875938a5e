package com.ib.chart.timesales;

import java.util.ArrayList;
import java.util.List;

import jutils.Quantity;

/**
 * Flags the sides of the quote rows (rows without a trade) whose size reaches the minimum size.
 * The rows flagged last are kept, so applying a new minimum clears the flags of rows that no
 * longer reach it.
 */
class QuoteRangeCache extends ClearingHandler {

    private Quantity bidRange = Quantity.NONE;
    private final List<Row> flagged = new ArrayList<Row>();

    void setBidRange(Quantity bidRange) {
        this.bidRange = bidRange;
    }

    @Override
    synchronized void apply(ControlFlags model, boolean notify) {
        for (Row row : flagged) {
            row.setBidFlagged(false);
            row.setAskFlagged(false);
        }
        flagged.clear();
        if (!bidRange.isValid()) {
            return;
        }
        for (Row row : model.getAllRows()) {
            if (row.isQuoteRow() || row.getSize().isValid()) {
                continue;
            }
            boolean bid = row.isBidUpdated() && Quantity.valueOf(row.getBidSize()).isAtLeast(bidRange);
            boolean ask = row.isAskUpdated() && Quantity.valueOf(row.getAskSize()).isAtLeast(bidRange);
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
