package trader.quotedetails;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;

import jcolumn.quotedetails.BaseLabelColumn;

/**
 * The label column of the quote details row layout. An empty slot of a row is filled with an
 * invisible strut as wide as the widest title of the row laid out last, so the values keep their
 * places under the titles.
 */
class LimitedTextDocument extends BaseLabelColumn {
    final QuoteDetailsRowLayout rowLayout;

    LimitedTextDocument(QuoteDetailsRowLayout rowLayout) {
        this.rowLayout = rowLayout;
    }

    @Override
    protected Component createCellComponent(boolean isPBC, boolean previousSelected, boolean isTrader, int row, Component table) {
        int width = rowLayout.getPreferredWidth();
        return Box.createRigidArea(new Dimension(width, 0));
    }
}
