package trader.order.confirm.muni;

/**
 * Tag type of the package-internal constructor of ComparableBondsSorter; it has no instances,
 * callers pass null.
 */
final class ComparableBondsAccess {
    private ComparableBondsAccess() {
    }
}
