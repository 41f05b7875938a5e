package feature.benchmarker.contribution;

import feature.benchmarker.BarModel;
import feature.benchmarker.math.ContributionDetail;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

/**
 * One section of the contribution table: its contribution rows, the bar scale they are drawn on
 * and, when the section is highlighted, the row that is highlighted within it.
 */
public class ContributionSection extends CellContext<BenchmarkContribution> {

    private final BarModel barModel;
    private boolean highlighted;
    private int highlightIndex = -1;

    public ContributionSection(ColumnLayout2 columns, BarModel barModel) {
        super(columns);
        this.barModel = barModel;
    }

    /** The scale the section's bars are drawn on; null when the section draws no bars. */
    public BarModel getBarModel() {
        return barModel;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /** Highlights the row at the index, or clears the highlight for -1. */
    public void setHighlightIndex(int index) {
        this.highlightIndex = index;
        this.highlighted = index >= 0;
        fireTableDataChanged();
    }

    /** The row highlighted in the section; -1 when none is. */
    public int getHighlightIndex() {
        return highlightIndex;
    }

    /**
     * The largest contribution, by size, of the rows that have one; the bars of the section are
     * scaled to it. Double.MAX_VALUE while no row has a contribution.
     */
    public double getMaxValue() {
        double max = 0.0;
        boolean found = false;
        for (BenchmarkContribution row : getRows()) {
            ContributionDetail detail = row.getDetail();
            if (detail != null) {
                max = Math.max(max, Math.abs(detail.getContribution()));
                found = true;
            }
        }
        return found && max > 0.0 ? max : Double.MAX_VALUE;
    }
}
