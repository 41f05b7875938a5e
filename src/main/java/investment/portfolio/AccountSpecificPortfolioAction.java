/*
 * A menu action that hands its click to PortfolioMenus.performAccountSpecificAction. It is enabled
 * or disabled according to the portfolio shown in the frame it is bound to.
 */
package investment.portfolio;

import java.awt.event.ActionEvent;

import calvarel.ia.PortfolioIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;

class AccountSpecificPortfolioAction extends PortfolioMenuAction {
    final PortfolioContext handler;
    final PortfolioMenus outer;

    AccountSpecificPortfolioAction(PortfolioMenus menus, String name, PortfolioContext handler) {
        super(name);
        this.outer = menus;
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The owning menus and the handler go to a static helper on PortfolioMenus, which does the
        // work.
        PortfolioMenus.performAccountSpecificAction(outer, handler, actionEvent);
    }

    @Override
    protected boolean isEnabledFor(PortfolioAnalysisFrameIf frame) {
        int flow = ConfigurationFilter.flowState();
        PortfolioIf currentPortfolio = getPortfolio(frame);
        // When flowState() is 0, the action is enabled if there is no portfolio or if the
        // portfolio is not real. A real portfolio needs both PortfolioSettings.isFeatureEnabled()
        // and isAccountSpecific() to be true: for example, real with the feature on but not
        // account specific gives false. For any other flow value, the result is simply
        // currentPortfolio.isReal().
        if (flow == 0) {
            if (currentPortfolio == null) {
                return true;
            }
        }
        boolean isReal = currentPortfolio.isReal();
        if (flow == 0) {
            if (!isReal) {
                return true;
            }
            isReal = PortfolioSettings.isFeatureEnabled();
        }
        if (flow == 0) {
            if (isReal) {
                isReal = currentPortfolio.isAccountSpecific();
                if (flow == 0) {
                    if (isReal) {
                        isReal = true;
                    } else {
                        isReal = false;
                    }
                }
            } else {
                isReal = false;
            }
        }
        return isReal;
    }
}
