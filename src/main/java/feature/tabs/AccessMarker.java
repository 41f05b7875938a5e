package feature.tabs;

/**
 * Marker argument that selects the package-level constructors of the tab helpers; it carries no
 * data.
 */
final class AccessMarker {
    private AccessMarker() {
    }
}
