/*
 * A menu action that asks the handler to reload the portfolio in the bound analysis frame, passing
 * the source window of the event.
 */
package investment.portfolio;

import app.portfolio.IAUsageStatistics.IaFeature;

import java.awt.event.ActionEvent;

import calvarel.risknav.PortfolioAnalysisFrameIf;

class ReloadPortfolioAction extends PortfolioMenuAction {
    final PortfolioContext handler;
    final PortfolioMenus outer;

    ReloadPortfolioAction(PortfolioMenus menus, String name, PortfolioContext handler) {
        super(name);
        this.outer = menus;
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        int flow = ConfigurationFilter.flowState();
        PortfolioAnalysisFrameIf frame = getFrame();
        // Under flowState 0, a missing frame ends the action and the ReloadPortfolio usage is
        // recorded. Otherwise the handler receives getFrame() as is, and nothing is recorded.
        if (flow == 0) {
            if (frame == null) {
                return;
            }
            PortfolioMenus.recordFeatureUsage(IaFeature.ReloadPortfolio);
        }
        handler.reloadPortfolio(frame, PortfolioMenus.getSourceWindow(outer, actionEvent));
    }
    
    @Override
    protected boolean isEnabledFor(PortfolioAnalysisFrameIf frame) {
        int flow = ConfigurationFilter.flowState();
        boolean ret = isRealPortfolio(frame);
        // Under flow 0 the action is enabled only when the portfolio is not real; under any other
        // value, only when it is real.
        return flow != 0 ? ret : !ret;
    }
}
