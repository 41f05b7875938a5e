package scanner.filter;

/**
 * Marker argument that selects the package-level BoundedComboBox constructor; it carries no data.
 */
final class AccessMarkerB {
    private AccessMarkerB() {
    }
}
