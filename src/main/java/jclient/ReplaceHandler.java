package jclient;

import lannovio.BookLevel;
import lannovio.BookSide;

/**
 * Merges the user's own levels into the merged side of a deep record: a user level at a price of
 * the merged side replaces that level, any other user level is inserted where it belongs, and
 * merged levels without a user level stay as they are.
 */
class ReplaceHandler implements MergeVisitor {
    /** The record whose sides are merged. */
    private final BaseRecord record;
    private final BookSide mergedBook;

    ReplaceHandler(BaseRecord record, BookSide mergedBook) {
        this.record = record;
        this.mergedBook = mergedBook;
    }

    @Override
    public void visitFirst(BookLevel level, int index) {
        // a merged level with no user level is kept
    }

    @Override
    public void visitSecond(int firstIndex, BookLevel level, int secondIndex) {
        mergedBook.insert(firstIndex, new BookLevel(level));
    }

    @Override
    public void visitBoth(BookLevel first, int firstIndex, BookLevel second, int secondIndex) {
        mergedBook.set(firstIndex, new BookLevel(second));
    }
}
