/*
 * A label column whose cells are zero-width horizontal struts, so each row gets an empty cell that
 * takes no width; the row layout it was made with is kept but not read here.
 */
package trader.quotedetails;

import java.awt.Component;

import javax.swing.Box;

import jcolumn.quotedetails.BaseLabelColumn;

class SpacerFactory extends BaseLabelColumn{
    final QuoteDetailsRowLayout rowLayout;
    
    SpacerFactory(QuoteDetailsRowLayout rowLayout) {
        this.rowLayout = rowLayout;
    }

    @Override
    protected Component createCellComponent(boolean isPBC, boolean previousSelected, boolean isTrader, int row, Component table) {
        return Box.createHorizontalStrut(0);
    }
}
