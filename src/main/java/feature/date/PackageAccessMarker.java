package feature.date;

/**
 * Marker argument that selects the package-level CalendarButton constructor; it carries no data.
 */
final class PackageAccessMarker {
    private PackageAccessMarker() {
    }
}
