package jalrotor.marketvalue;

/**
 * Tag type of the package-internal constructors of the market value table's helpers; it has no
 * instances, callers pass null.
 */
final class ColumnAccessMarker {
    private ColumnAccessMarker() {
    }
}
