/*
 * A menu action that asks the handler to subtract a portfolio from the bound frame's analysis,
 * passing the source window of the event.
 */
package investment.portfolio;

import app.portfolio.IAUsageStatistics.IaFeature;

import java.awt.event.ActionEvent;

import calvarel.risknav.PortfolioAnalysisFrameIf;

class SubtractPortfolioAction extends PortfolioMenuAction {
    final PortfolioContext handler;
    final PortfolioMenus outer;

    SubtractPortfolioAction(PortfolioMenus menus, String name, PortfolioContext handler) {
        super(name);
        this.outer = menus;
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        int flow = ConfigurationFilter.flowState();
        PortfolioAnalysisFrameIf frame = getFrame();
        // Under flowState 0, a missing frame ends the action and the SubtractPortfolio usage is
        // recorded. Otherwise the handler receives getFrame() without a check.
        if (flow == 0) {
            if (frame == null) {
                return;
            }
            PortfolioMenus.recordFeatureUsage(IaFeature.SubtractPortfolio);
        }
        handler.subtractPortfolio(frame, PortfolioMenus.getSourceWindow(outer, actionEvent));
    }

    @Override
    protected boolean isEnabledFor(PortfolioAnalysisFrameIf frame) {
        int flag = ConfigurationFilter.flowFlag();
        boolean ret = isRealPortfolio(frame);
        // With a nonzero flag the action is enabled for non-real portfolios; with flag 0, only for
        // real ones.
        return flag != 0 ? !ret : ret;
    }
}
