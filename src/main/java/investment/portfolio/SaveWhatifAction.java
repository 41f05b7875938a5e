/*
 * A menu action that asks the handler to save the what-if portfolio in the bound frame. It is
 * marked persistent, and its enabled state depends on whether that portfolio is virtual.
 */
package investment.portfolio;

import app.portfolio.IAUsageStatistics.IaFeature;

import java.awt.event.ActionEvent;

import calvarel.ia.PortfolioIf;
import calvarel.ia.VirtualPortfolioIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;

class SaveWhatifAction extends PortfolioMenuAction {
    final PortfolioContext handler;
    final PortfolioMenus outer;

    SaveWhatifAction(PortfolioMenus menus, String name, PortfolioContext handler) {
        super(name);
        this.outer = menus;
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        int flow = ConfigurationFilter.flowState();
        PortfolioAnalysisFrameIf frame = getFrame();
        // Under flowState 0, an unset or collected frame ends the action; otherwise the SaveWhatif
        // usage is recorded before saving.
        if (flow == 0) {
            if (frame == null) {
                return;
            }
            PortfolioMenus.recordFeatureUsage(IaFeature.SaveWhatif);
        }
        handler.saveWhatif(frame);
    }

    @Override
    protected boolean isEnabledFor(PortfolioAnalysisFrameIf frame) {
        PortfolioIf port = getPortfolio(frame);
        int flow = ConfigurationFilter.flowState();
        // Under flow 0, a virtual portfolio is enabled only when getStudySnapshot() is null, and
        // any other portfolio, including none, falls back to the base rule, which gives true.
        // Under any other flow value, the action is enabled exactly when the portfolio is a
        // VirtualPortfolioIf.
        boolean enabled = port instanceof VirtualPortfolioIf;
        if (flow == 0) {
            if (enabled) {
                VirtualPortfolioIf vp = (VirtualPortfolioIf)port;
                return vp.getStudySnapshot() == null;
            }
            enabled = super.isEnabledFor(frame);
        }
        return enabled;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }
}
