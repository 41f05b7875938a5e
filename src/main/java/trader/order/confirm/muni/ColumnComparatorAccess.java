package trader.order.confirm.muni;

/**
 * Tag type of the package-internal constructor of ColumnValueComparator; it has no instances,
 * callers pass null.
 */
final class ColumnComparatorAccess {
    private ColumnComparatorAccess() {
    }
}
