package feature.blotter.tickets.history;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

import jcolumn.ColorStyle;

import talrenex.ColumnLayout;
import talrenex.ExecTableColumnCollectionBase;

/**
 * Styles the cells of a ticket history table: the text in the colour of the model's style (the
 * table's selection colours for selected rows) and bold for emphasized rows.
 */
class HistoryCellStyler implements ColumnLayout<ExecTableColumnCollectionBase> {

    private final TicketHistoryTableModel model;

    HistoryCellStyler(TicketHistoryTableModel model) {
        this.model = model;
    }

    @Override
    public void applyStyle(JTable table, Component renderer, int row, int viewColumn, boolean selected) {
        if (renderer == null) {
            return;
        }
        ColorStyle style = model.style();
        if (selected) {
            renderer.setForeground(table.getSelectionForeground());
            renderer.setBackground(table.getSelectionBackground());
        } else {
            renderer.setForeground(style != null && style.textColor() != null ? style.textColor() : table.getForeground());
            renderer.setBackground(table.getBackground());
        }
        boolean emphasized = row >= 0 && row < model.getRowCount() && model.getRow(row).isEmphasized();
        Font font = table.getFont();
        if (font != null) {
            renderer.setFont(emphasized ? font.deriveFont(Font.BOLD) : font);
        }
    }
}
