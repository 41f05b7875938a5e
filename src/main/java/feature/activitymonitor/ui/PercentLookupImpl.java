package feature.activitymonitor.ui;

/**
 * Marker argument that selects the package-level MaxWidthLabel constructor; it carries no data.
 */
final class PercentLookupImpl {
    private PercentLookupImpl() {
    }
}
