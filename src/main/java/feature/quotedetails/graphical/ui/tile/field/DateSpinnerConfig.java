package feature.quotedetails.graphical.ui.tile.field;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

import feature.quotedetails.graphical.QuoteDetailsLayout;

/**
 * Look of a tile's value label: drawn in the tile's medium font once the tile has a layout, and
 * never wider than the value column, so a long value is cut with an ellipsis instead of widening
 * the tile.
 */
public class DateSpinnerConfig extends BasicLabelUI {

    private final FieldTile tile;

    public DateSpinnerConfig(FieldTile tile) {
        this.tile = tile;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        QuoteDetailsLayout layout = tile.getQuoteDetailsLayout();
        if (layout != null && c instanceof JLabel) {
            // Takes the layout's font only when it changed, so painting does not loop through revalidation.
            if (!layout.getMediumFont().equals(c.getFont())) {
                c.setFont(layout.getMediumFont());
            }
        }
        super.paint(g, c);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension size = super.getPreferredSize(c);
        if (size != null && size.width > QuoteDetailsLayout.valueWidth) {
            size.width = QuoteDetailsLayout.valueWidth;
        }
        return size;
    }
}
