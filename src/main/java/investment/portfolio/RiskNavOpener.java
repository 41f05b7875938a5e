/*
 * Opens the risk navigator for a portfolio window. Unless the client is restricted, it schedules a
 * ModalMessageRunner to show the risk navigator messages later and records RiskNav usage. It then
 * selects the risk navigator category in the client's selector model.
 */
package investment.portfolio;

import ia.AppContext;
import app.portfolio.IAUsageStatistics.IaFeature;

import jalrotor.models.Callback;

import jclient.ClientContext;

import feature.selector.SelectorCategory;

import trader.common.factory.AbstractFrame;

import twslaunch.jutils.CollectionUtils;

final class RiskNavOpener implements Callback<PortfolioAnalysisWindow> {

    @Override
    public void execute(PortfolioAnalysisWindow basePortfolio) {
        boolean b = ConfigurationFilter.flowFlag() != 0;
        final ClientContext c = AbstractFrame.getClient();
        if (!b) {
            // A restricted client returns here, so neither the messages nor the selector change
            // take place.
            if (c.isRestricted()) {
                return;
            }
            Runnable messageRunner = new ModalMessageRunner(this, c, basePortfolio);
            CollectionUtils.runLater( messageRunner );
            AppContext.getInstance().getUsageStatistics().record(IaFeature.RiskNav);
        }
        c.getSelectorModel().select(SelectorCategory.RISK_NAVIGATOR);
    }
}
