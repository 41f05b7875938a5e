package trader.quotedetails;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.UIManager;

import jclient.PositionEntry;
import jclient.RowRenderer;

/**
 * Draws a spread scan row of the quote details table: its font, and its color unless selected.
 */
class QuoteDetailsRowRenderer implements RowRenderer {
    private final QuoteDetailsPanel2 row;

    QuoteDetailsRowRenderer(QuoteDetailsPanel2 row) {
        this.row = row;
    }

    @Override
    public void renderRow(PositionEntry entry, boolean selected, Component component) {
        Font font = row.getRowFont(component);
        if (font != null) {
            component.setFont(font);
        }
        Color color = selected ? UIManager.getColor("Table.selectionBackground") : row.getRowColor();
        if (color != null) {
            component.setBackground(color);
        }
    }
}
