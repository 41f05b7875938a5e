package scanner.filter;

/**
 * Marker argument that selects the package-level RangeFilterRow constructor; it carries no data.
 */
final class ConstructorAccess {
    private ConstructorAccess() {
    }
}
