package jcolumn;

/**
 * Marks a market-data column whose values a chart may show; such columns carry the chart's
 * warning labels when their data is delayed or missing.
 */
public interface ChartWarningLabels {
}
