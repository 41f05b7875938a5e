package jclient;

import lannovio.BookLevel;

/**
 * Told about each step of a merge of two book sides: a level found only in the first side, only
 * in the second side, or in both.
 */
interface MergeVisitor {

    /** The first side has {@code level} at {@code index} and the second side has no match. */
    void visitFirst(BookLevel level, int index);

    /** The second side has {@code level} at {@code secondIndex}; it belongs at {@code firstIndex} of the first side. */
    void visitSecond(int firstIndex, BookLevel level, int secondIndex);

    /** Both sides have a level at the same place. */
    void visitBoth(BookLevel first, int firstIndex, BookLevel second, int secondIndex);
}
