/*
 * A menu action that hands its click to PortfolioMenus.performNonAccountSpecificAction. Its
 * enabled state comes from the kind of portfolio shown in the bound frame.
 */
package investment.portfolio;

import java.awt.event.ActionEvent;

import calvarel.ia.PortfolioIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;

class NonAccountSpecificPortfolioAction extends PortfolioMenuAction {
    final PortfolioContext handler;
    final PortfolioMenus outer;

    NonAccountSpecificPortfolioAction(PortfolioMenus menus, String name, PortfolioContext handler) {
        super(name);
        this.outer = menus;
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PortfolioMenus.performNonAccountSpecificAction(outer, handler, actionEvent);
    }

    @Override
    protected boolean isEnabledFor(PortfolioAnalysisFrameIf frame) {
        int flag = ConfigurationFilter.flowFlag();
        PortfolioIf currentPortfolio = getPortfolio(frame);
        // With a nonzero flowFlag: no portfolio gives true; a non-real portfolio gives true; a
        // real one with the feature disabled gives false; a real one with the feature enabled
        // gives the negation of isAccountSpecific(). For example, a real, account-specific
        // portfolio with the feature on gives false. With flag 0 the result is just whether a real
        // portfolio is present.
        if (flag != 0) {
            if (currentPortfolio == null) {
                return true;
            }
        }
        boolean isReal = currentPortfolio != null && currentPortfolio.isReal();
        if (flag != 0) {
            if (!isReal) {
                return true;
            }
            isReal = PortfolioSettings.isFeatureEnabled();
        }
        if (flag != 0) {
            if (isReal) {
                isReal = currentPortfolio.isAccountSpecific();
                if (flag != 0) {
                    if (!isReal) {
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
