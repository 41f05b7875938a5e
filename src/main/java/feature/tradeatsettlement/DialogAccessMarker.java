package feature.tradeatsettlement;

/**
 * Marker argument that selects the package-level TradeAtSettlementDialog constructor; it carries
 * no data.
 */
final class DialogAccessMarker {
    private DialogAccessMarker() {
    }
}
