package jcolumn;

import java.awt.Component;

import jutils.ColorPalette;

import norrivio.attribs.blotter.OmsTicketHighlight;

/**
 * Paints an order cell as its ticket's highlight asks: cells of tickets marked for attention get
 * the highlight background; other cells keep the colours already applied.
 */
final class CellHighlighter {

    private CellHighlighter() {
    }

    /** Applies the highlight to the rendered cell component. */
    static void apply(Component cell, OmsTicketHighlight highlight) {
        if (cell == null || highlight != OmsTicketHighlight.ATTENTION) {
            return;
        }
        cell.setBackground(ColorPalette.HIGHLIGHT_UP);
        if (cell instanceof javax.swing.JComponent) {
            ((javax.swing.JComponent) cell).setOpaque(true);
        }
    }
}
