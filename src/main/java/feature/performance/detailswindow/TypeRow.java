package feature.performance.detailswindow;

/**
 * The slice selected asset class rows are folded into.
 */
class TypeRow extends GroupRow {
    TypeRow(BreakdownBuilder owner, boolean flagged, String label) {
        super(owner, label, flagged);
    }
}
