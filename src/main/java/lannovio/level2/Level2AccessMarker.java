package lannovio.level2;

/**
 * Marker argument that selects the package-level Level2PriceColorRenderer constructor; it carries
 * no data.
 */
final class Level2AccessMarker {
    private Level2AccessMarker() {
    }
}
