package investment.portfolio;

import java.awt.event.ActionEvent;

/** Edit > Copy: copies the portfolio of the window the command came from. */
class CopyMenuAction extends PortfolioMenuAction {
    final PortfolioContext handler;
    final PortfolioMenus outer;

    CopyMenuAction(PortfolioMenus menus, String name, PortfolioContext handler) {
        super(name);
        this.outer = menus;
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PortfolioMenus.handleCopyAction(outer, handler, actionEvent);
    }

    /** Only a frame that shows a portfolio has something to copy. */
    @Override
    protected boolean isEnabledFor(calvarel.risknav.PortfolioAnalysisFrameIf frame) {
        return getPortfolio(frame) != null;
    }
}
