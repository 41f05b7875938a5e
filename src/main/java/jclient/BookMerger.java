package jclient;

import java.util.List;

import app.marketdata.IndivBookDataSide;
import lannovio.BookLevel;
import lannovio.DeepBookRow;

/**
 * Turns the differences between the old and the new merged side of a deep record into history
 * rows: a level only in the old side is a delete, a level only in the new side an insert, and a
 * changed level a modify.
 */
class BookMerger implements MergeVisitor {
    /** The record whose sides are merged. */
    private final BaseRecord record;
    private final IndivBookDataSide side;
    private final List<DeepBookRow> pendingEntries;

    BookMerger(BaseRecord record, IndivBookDataSide side, List<DeepBookRow> pendingEntries) {
        this.record = record;
        this.side = side;
        this.pendingEntries = pendingEntries;
    }

    @Override
    public void visitFirst(BookLevel level, int index) {
        add(level, DeepBookRow.DELETE);
    }

    @Override
    public void visitSecond(int firstIndex, BookLevel level, int secondIndex) {
        add(level, DeepBookRow.INSERT);
    }

    @Override
    public void visitBoth(BookLevel first, int firstIndex, BookLevel second, int secondIndex) {
        add(second, DeepBookRow.MODIFY);
    }

    private void add(BookLevel level, int opType) {
        DeepBookRow row = new DeepBookRow(level, opType);
        // rows built from a level have no side; the merged side is set here
        row.setSide(side);
        pendingEntries.add(row);
    }
}
