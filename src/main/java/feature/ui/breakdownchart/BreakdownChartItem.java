package feature.ui.breakdownchart;

/**
 * One slice a breakdown chart draws: its label and value text, its size in chart units and its
 * share of the whole.
 */
public interface BreakdownChartItem {
    String getLabel();

    String getValueText();

    /** Size of the slice in chart units. */
    int getUnits();

    /** Part of the whole, from 0 to 1. */
    double getShare();

    double getValue();

    double getAmount();

    /** Higher ranks are drawn first. */
    int getRank();

    boolean isSelected();
}
