/*
 * Cell renderer that draws every cell one point larger than the table's font and colours the text
 * either black or with the scheme text colour, a choice fixed at construction. It then paints the
 * row background from the selected flag of that row's entry in the table's model.
 */
package feature.futureselector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class IndicativeDataColumn
extends DefaultTableCellRenderer {
    private final Font bigFont;
    private final boolean black;

    IndicativeDataColumn(
            final FutureSelectTable fst,
            final boolean black) {
        Font font = fst.getFont();
        // deriveFont(float) sets a new point size, so a 12-point table font gives a 13.0-point
        // font.
        this.bigFont = font.deriveFont(1.0f + font.getSize());
        this.black = black;
    }

    @Override
    public Component getTableCellRendererComponent(
            final JTable table,
            final Object value,
            final boolean isSelected,
            final boolean hasFocus,
            final int row,
            final int column) {
        final Component comp =
            super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
        comp.setFont(this.bigFont);
        if (this.black) {
            comp.setForeground(Color.BLACK);
        } else {
            comp.setForeground(ColorScheme.TEXT);
        }
        
        // Any JTable that is not a FutureSelectTable yields null here, and that null is passed on
        // to getModelFor.
        final FutureSelectTable fst =
                table instanceof FutureSelectTable
                ? (FutureSelectTable) table
                : null;        
        final ClosePriceExplanationColumn model =
                FutureSelectTable.getModelFor(fst);
        final SummaryModel entry =
            model.entryAt(row);
        // A row with no entry keeps the background the superclass already set.
        if (entry == null) {
            return comp;
        }
        if (entry.isSelected()) {
            comp.setBackground(ColorScheme.SELECTED_BACKGROUND);
        } else {
            comp.setBackground(ColorScheme.BACKGROUND);
        }
        return comp;
    }
}
