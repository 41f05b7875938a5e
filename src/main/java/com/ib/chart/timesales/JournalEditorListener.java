package com.ib.chart.timesales;

/**
 * Marks a row whose bid or ask side is flagged for reaching the minimum size.
 */
class JournalEditorListener extends BaseRowComparator {

    final TimeSalesModel model;

    JournalEditorListener(TimeSalesModel model) {
        this.model = model;
    }

    @Override
    protected boolean matches(Row r) {
        return r.isBidFlagged() || r.isAskFlagged();
    }
}
