package feature.performance.detailswindow;

/**
 * The catch-all slice of the breakdown by symbol: positions without a symbol, and the selected
 * rows folded into it.
 */
class SymbolRow extends GroupRow {
    SymbolRow(BreakdownBuilder owner, boolean flagged, String label) {
        super(owner, label, flagged);
    }
}
