package feature.optionexercise.ui.details;

/**
 * Marker type that selects the package constructor of the quote details config; callers pass null.
 */
final class AccessMarkerB {

    private AccessMarkerB() {
    }
}
