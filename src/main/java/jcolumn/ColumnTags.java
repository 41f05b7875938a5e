package jcolumn;

/** Ids of columns that layouts test for by name. */
public final class ColumnTags {

    private ColumnTags() {
    }

    /** The price performance column: neighbouring performance columns share one header. */
    public static final Integer EP = ColumnType.PRICE_PERFORMANCE.getCode();
}
