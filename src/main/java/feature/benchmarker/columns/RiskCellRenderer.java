package feature.benchmarker.columns;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a risk cell of a benchmark comparison row with the quote details panel of its column.
 */
final class RiskCellRenderer implements TableCellRenderer {
    final BenchmarkComparisonRiskColumn column;

    RiskCellRenderer(BenchmarkComparisonRiskColumn column) {
        this.column = column;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int col) {
        return BenchmarkComparisonRiskColumn.getQuoteDetails(column);
    }
}
