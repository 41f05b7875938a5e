/*
 * A quote details owner for a portfolio details content. Its table model is a shortfall model
 * built from the content's portfolio. It passes null as the transfer handler, and the owner's
 * default factory applies.
 */
package trader.quotedetails;

import feature.performance.detailswindow.PortfolioDetailsContent;
import feature.performance.detailswindow.ShortfallTableModel;

import jcolumn.Layout;

import veldaren.table.sparse.OrderEntryTable;
import veldaren.table.sparse.SparseDataModel;

public class PortfolioQuoteDetailsController
    extends QuoteDetailsOwner {

    private PortfolioDetailsContent portfolioContent() {
        return (PortfolioDetailsContent) super.getOrMakeContent();
    }

    public PortfolioQuoteDetailsController(
            PortfolioDetailsContent aContent,
            QuoteDetailsTransferHandler paramTransferHandler) {
        super(aContent, null);
    }

    @Override
    public SparseDataModel createTableModel(Layout l, OrderEntryTable table) {
        return new ShortfallTableModel(portfolioContent().getPortfolio(), l, table);
    }
}
