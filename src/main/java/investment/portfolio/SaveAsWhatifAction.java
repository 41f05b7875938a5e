/*
 * A menu action that asks the handler to save the bound frame's analysis as a new what-if. It
 * keeps the base isEnabledFor, so it is always enabled.
 */
package investment.portfolio;

import app.portfolio.IAUsageStatistics.IaFeature;

import java.awt.event.ActionEvent;

import calvarel.risknav.PortfolioAnalysisFrameIf;

class SaveAsWhatifAction extends PortfolioMenuAction {
    final PortfolioContext handler;
    final PortfolioMenus outer;

    SaveAsWhatifAction(PortfolioMenus menus, String name, PortfolioContext handler) {
        super(name);
        this.outer = menus;
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        int flow = ConfigurationFilter.flowState();
        PortfolioAnalysisFrameIf frame = getFrame();
        // Under flowState 0, a missing frame ends the action and the SaveAsWhatif usage is
        // recorded before the handler runs.
        if (flow == 0) {
            if (frame == null) {
                return;
            }
            PortfolioMenus.recordFeatureUsage(IaFeature.SaveAsWhatif);
        }
        handler.saveAsWhatif(frame);
    }
}
