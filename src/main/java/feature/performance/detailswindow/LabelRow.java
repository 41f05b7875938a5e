package feature.performance.detailswindow;

/**
 * The slice that gathers the symbol rows sharing a key, such as the options of one underlying.
 */
class LabelRow extends GroupRow {
    LabelRow(BreakdownBuilder owner, String label, boolean flagged) {
        super(owner, label, flagged);
    }
}
