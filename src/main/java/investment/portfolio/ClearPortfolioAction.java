/*
 * A menu action that asks the handler to clear the portfolio in the bound analysis frame, passing
 * the source window of the event.
 */
package investment.portfolio;

import app.portfolio.IAUsageStatistics.IaFeature;

import java.awt.event.ActionEvent;

import calvarel.risknav.PortfolioAnalysisFrameIf;

class ClearPortfolioAction extends PortfolioMenuAction {
    final PortfolioContext handler;
    final PortfolioMenus outer;

    ClearPortfolioAction(PortfolioMenus menus, String name, PortfolioContext handler) {
        super(name);
        this.outer = menus;
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        int flow = ConfigurationFilter.flowState();
        PortfolioAnalysisFrameIf frame = getFrame();
        // Under flowState 0, a missing frame ends the action and the ClearPortfolio usage is
        // recorded. Otherwise the handler gets whatever getFrame() returned, and nothing is
        // recorded.
        if (flow == 0) {
            if (frame == null) {
                return;
            }
            PortfolioMenus.recordFeatureUsage(IaFeature.ClearPortfolio);
        }
        handler.clearPortfolio(frame, PortfolioMenus.getSourceWindow(outer, actionEvent));
    }

    @Override
    protected boolean isEnabledFor(PortfolioAnalysisFrameIf frame) {
        int flag = ConfigurationFilter.flowFlag();
        boolean ret = isRealPortfolio(frame);
        // A nonzero flowFlag enables the action for non-real portfolios; flag 0 enables it only
        // for real ones.
        return flag != 0 ? !ret : ret;
    }
}
