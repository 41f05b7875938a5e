package portfolio;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The market value area of the portfolio main panel: it holds the portfolio tabs (IB and away)
 * or the IB portfolio panel alone. It never asks for more height than its content needs.
 */
class MarketValueContainer extends JPanel {
    private static final long serialVersionUID = 1L;

    final PortfolioMainPanel owner;

    MarketValueContainer(PortfolioMainPanel owner, LayoutManager layout) {
        super(layout);
        this.owner = owner;
    }

    @Override
    public Dimension getMaximumSize() {
        Dimension preferred = getPreferredSize();
        return new Dimension(Integer.MAX_VALUE, preferred.height);
    }
}
