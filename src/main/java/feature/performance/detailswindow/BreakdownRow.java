package feature.performance.detailswindow;

import feature.performance.PortfolioPosition;

/**
 * One slice of the portfolio breakdown chart: the positions of an asset class, symbol or group,
 * their summed market value, and the slice's state in the chart.
 */
public abstract class BreakdownRow {
    private final BreakdownBuilder owner;
    private final String label;
    private final boolean flagged;
    /** Signed market value of the positions. */
    private double amount;
    /** Size of the slice: the market values without sign. */
    private double value;
    private int count;
    private double weight;
    private boolean selected;
    private boolean highlighted;

    protected BreakdownRow(BreakdownBuilder owner, String label, boolean flagged) {
        this.owner = owner;
        this.label = label;
        this.flagged = flagged;
    }

    protected BreakdownBuilder getOwner() {
        return owner;
    }

    public String getLabel() {
        return label;
    }

    /** True for a row of long positions (the matchers compare it with isLong); its label gets the prefix. */
    public boolean isFlagged() {
        return flagged;
    }

    /** Adds the position's market value to the row. */
    public void add(PortfolioPosition position) {
        addValues(position.getValue(), Math.abs(position.getValue()), 1);
    }

    protected void addValues(double amount, double value, int count) {
        this.amount += amount;
        this.value += value;
        this.count += count;
    }

    public double getAmount() {
        return amount;
    }

    public double getValue() {
        return value;
    }

    /** Rows holding more positions rank higher. */
    public int getRank() {
        return count;
    }

    /** Notes the row's share of the chart total and returns it. */
    public double getShare(double weight) {
        this.weight = weight;
        return weight;
    }

    /** The share of the chart total noted last. */
    public double getWeight() {
        return weight;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + label + (flagged ? " long" : "") + " " + value + "]";
    }
}
