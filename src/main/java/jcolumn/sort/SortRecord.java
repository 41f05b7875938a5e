package jcolumn.sort;

import jclient.popup.SortType;

import jcolumn.Column;

/**
 * The sort set on one row: its kind and the column sorted by.
 */
class SortRecord {
    private final SortType type;
    private final Column column;

    SortRecord(SortType type, Column column) {
        this.type = type;
        this.column = column;
    }

    /** The column of the record; null for no record. */
    static Column columnOf(SortRecord record) {
        return record == null ? null : record.column;
    }

    /** The kind of sort of the record; null for no record. */
    static SortType typeOf(SortRecord record) {
        return record == null ? null : record.type;
    }
}
