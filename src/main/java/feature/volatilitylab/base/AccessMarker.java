package feature.volatilitylab.base;

/**
 * Marker type that selects the package constructor of the group target; callers pass null.
 */
final class AccessMarker {

    private AccessMarker() {
    }
}
