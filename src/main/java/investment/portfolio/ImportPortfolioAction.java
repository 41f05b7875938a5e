/*
 * A menu action that imports a portfolio into the window that fired the event. It does not read
 * the bound frame and keeps the base isEnabledFor, which always returns true.
 */
package investment.portfolio;

import app.portfolio.IAUsageStatistics.IaFeature;

import java.awt.Window;
import java.awt.event.ActionEvent;

import jclient.Window2;

import jutils.StringUtils;

class ImportPortfolioAction extends PortfolioMenuAction {
    final PortfolioContext handler;
    final PortfolioMenus outer;

    ImportPortfolioAction(PortfolioMenus menus, String name, PortfolioContext handler) {
        super(name);
        this.outer = menus;
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        int flag = ConfigurationFilter.flowFlag();
        // Usage is recorded before any check, so refused imports are counted too.
        PortfolioMenus.recordFeatureUsage(IaFeature.ImportPortfolio);
        Window window = PortfolioMenus.getSourceWindow(outer, actionEvent);
        // Only a Window2 source under flag 0 reaches the handler. In every other case a warning is
        // logged with the window and a new Exception, so the log carries the calling stack trace.
        if (flag != 0 || !(window instanceof Window2)) {
            Exception exception = new Exception("Stack trace");
            StringUtils.warn("IA Warn! Cannot import portfolio from non-ib window", new Object[]{window, exception});
        } else {
            handler.importPortfolio((Window2)window);
        }
    }
}
