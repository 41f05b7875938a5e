package portfolio;

import jclient.MainPanel;

/**
 * The page a portfolio main panel belongs to: it owns the portfolio blotter the panel shows and
 * tells the panel when its tab is selected.
 */
public interface PortfolioPageContext extends MainPanel.Context {

    @Override
    PortfolioContext2 getController();
}
