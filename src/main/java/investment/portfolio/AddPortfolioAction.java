/*
 * A menu action that asks the handler to add a portfolio to the bound analysis frame, passing the
 * window the click came from.
 */
package investment.portfolio;

import app.portfolio.IAUsageStatistics.IaFeature;

import java.awt.event.ActionEvent;

import calvarel.risknav.PortfolioAnalysisFrameIf;

class AddPortfolioAction extends PortfolioMenuAction {
    final PortfolioContext handler;
    final PortfolioMenus outer;

    AddPortfolioAction(PortfolioMenus menus, String name, PortfolioContext handler) {
        super(name);
        this.outer = menus;
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        int flag = ConfigurationFilter.flowFlag();
        PortfolioAnalysisFrameIf analysisFrame;
        // When flowFlag() is 0, the handler is called even if getFrame() is null, and no usage is
        // recorded. Otherwise an unset or collected frame ends the action, and the AddPortfolio
        // usage is recorded before the handler runs.
        if (flag == 0) {
            analysisFrame = getFrame();
        } else {
            analysisFrame = getFrame();
            if (analysisFrame == null) {
                return;
            }
            PortfolioMenus.recordFeatureUsage(IaFeature.AddPortfolio);
        }
        handler.addPortfolio(analysisFrame, PortfolioMenus.getSourceWindow(outer, actionEvent));
    }

    @Override
    protected boolean isEnabledFor(PortfolioAnalysisFrameIf frame) {
        int flag = ConfigurationFilter.flowFlag();
        boolean ret = isRealPortfolio(frame);
        // With flag 0 the action is enabled only for a real portfolio; any other flag inverts
        // that.
        return flag == 0 ? ret : !ret;
    }
}
