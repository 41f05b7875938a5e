/*
 * Holds the display state of one chart slice built from a BreakdownRow. Units and row are fixed at
 * construction, share is given then but can be replaced, and label, value text, amount, value and
 * rank are filled in afterwards through setters. The chart reads them all through
 * BreakdownChartItem; selection is the one state passed on to the row.
 */
package feature.performance.detailswindow;

import feature.ui.breakdownchart.BreakdownChartItem;

/**
 * The chart slice made from one breakdown row.
 */
public class BreakdownItem implements BreakdownChartItem {
    private final int units;
    private final BreakdownRow row;
    /**
     * Label and value text start empty, so their getters give no null before they are set.
     */
    private String label = "";
    private String valueText = "";
    private boolean selected;
    private double share;
    private double amount;
    private double value;
    /**
     * Zero until setRank is called.
     */
    private int rank;

    BreakdownItem(int units, BreakdownRow row, double share) {
        this.units = units;
        this.row = row;
        this.share = share;
    }

    /** The row the slice was made from. */
    public BreakdownRow getRow() {
        return row;
    }

    @Override
    public int getUnits() {
        return units;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getValueText() {
        return valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /** Selecting the slice also marks its row, so the next breakdown folds it. */
    public void setSelected(boolean selected) {
        this.selected = selected;
        row.setSelected(selected);
    }

    @Override
    public double getShare() {
        return share;
    }

    public void setShare(double share) {
        this.share = share;
    }

    @Override
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public String toString() {
        // Shows only label and units, not the figures.
        return "BreakdownItem[" + label + " " + units + "]";
    }
}
