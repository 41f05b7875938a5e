/*
 * Table cell renderer that draws with a DrillDownLabelUI and shows each row's expand state from
 * the SummaryTable2 model instead of the cell value.
 */
package jalrotor.summary;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import talrenex.ui.DrillDownLabelUI;

final class SummaryCellRenderer extends DefaultTableCellRenderer {
    public SummaryCellRenderer() {
        super();
        setUI(new DrillDownLabelUI());
    }

    @Override public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        SummaryTable2 m = (SummaryTable2) table.getModel();
        AccountSummary summary = m.getRow(row);
        // A missing row gives empty text while shared args are unset.
        String text = summary == null && SummaryPanel.getSharedArgs() == null ? "" : summary.getExpandState();

        return super.getTableCellRendererComponent(
                table, text, isSelected, hasFocus, row, column);
    }
}
