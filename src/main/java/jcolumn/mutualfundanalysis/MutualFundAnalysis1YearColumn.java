/*
 * Column showing one-year performance. Fund rows read oneYrPerformance from the fund info, and
 * summary rows supply their own figure. In both cases the percent value is divided by 100 and
 * formatted with PCT1D. Summary cells that have text are drawn bold in the fee-difference column's
 * black-on-yellow colors.
 */
package jcolumn.mutualfundanalysis;

import feature.mutualfundcomparison.MutualFundData;
import feature.mutualfundcomparison.MutualFundSummaryRow;

import java.awt.Component;

import jclient.OrderRow;

import jutils.StringUtils;

public class MutualFundAnalysis1YearColumn extends AbstractMutualFundAnalysisColumn {
  @Override
  protected ColumnValueFormatter getValueFormatter() {
    return ColumnValueFormatter.PCT1D;
  }

  public MutualFundAnalysis1YearColumn() {
    super(4103, "OneYearPref");
    // Appended after the base constructor has translated and upper-cased the header, so the
    // asterisk stays as it is.
    this.headerText = this.headerText + "*";
  }

  @Override
  protected double getValue(MutualFundData value) {
    int[] check = AbstractMutualFundAnalysisColumn.getCheckFlags();
    double performance = value.getFundInfo().oneYrPerformance();
    double divisor = Double.MAX_VALUE;
    if (check != null) {
      // Double.MAX_VALUE marks missing performance; returning it unchanged makes the base
      // formatValue give an empty string.
      if (performance == divisor) {
        return Double.MAX_VALUE;
      }
      performance = value.getFundInfo().oneYrPerformance();
      // Converts percent to a fraction: 7.5 becomes 0.075 for the PCT1D formatter.
      divisor = 100.0D;
    }
    return performance / divisor;
  }

  @Override
  public Object extractValue(OrderRow row) {
    int[] check = AbstractMutualFundAnalysisColumn.getCheckFlags();
    if (check == null) {
      return row;
    }
    // Summary rows are handled here instead of through getFund, using the same missing-value
    // marker and the same division by 100.
    if (row instanceof MutualFundSummaryRow) {
      double performance = ((MutualFundSummaryRow) row).oneYrPerformance();
      return performance == Double.MAX_VALUE ? "" : this.getValueFormatter().format(performance / 100.0D);
    }
    return super.extractValue(row);
  }

  private String getDisplayText(OrderRow row) {
    int[] check = AbstractMutualFundAnalysisColumn.getCheckFlags();
    Object val = this.extractValue(row);
    if (check != null && !(val instanceof String)) {
      return null;
    }
    String text = (String) val;
    if (check != null && !StringUtils.hasText(text)) {
      return null;
    }
    return text;
  }

  @Override
  public void renderCell(OrderRow row, boolean isSelected, Component label) {
    int[] check = AbstractMutualFundAnalysisColumn.getCheckFlags();
    boolean highlight = row instanceof MutualFundSummaryRow;
    if (check != null) {
      if (!highlight) {
        super.renderCell(row, isSelected, label);
        return;
      }
      // A summary row is highlighted only when its formatted text is non-empty, so a summary with
      // no performance keeps the default look.
      highlight = StringUtils.hasText(this.getDisplayText(row));
    }

    if (highlight) {
      label.setFont(label.getFont().deriveFont(1));
      this.setForegroundColor(label, MutualFundAnalysisFeeDiffColumn.foregroundColor);
      this.setBackgroundColor(label, MutualFundAnalysisFeeDiffColumn.backgroundColor);
      if (check != null) {
        return;
      }
    }

    super.renderCell(row, isSelected, label);
  }
}
