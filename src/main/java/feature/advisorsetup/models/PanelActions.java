package feature.advisorsetup.models;

import jclient.ClientContext;

import portfolio.IdGenerator;
import portfolio.OptionComboTable;
import portfolio.PortfolioContext2;

import trader.tab.PlacementStrategy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Hears the model investment the Models pane starts (a transfer into a model, a rebalance of its
 * targets) and carries it out in the portfolio page; the pane's buttons follow.
 */
final class PanelActions implements OptionComboTable {

    private static final Logger LOG = LogManager.getLogger(PanelActions.class);

    final AdvisorSetupModelsPanel panel;

    PanelActions(AdvisorSetupModelsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onInvestmentChanged(IdGenerator investment) {
        if (investment.getInvestmentType() == null || investment.getBasketName() == null) {
            AdvisorSetupModelsPanel.updateButtonStatesOf(panel);
            return;
        }
        PortfolioContext2 page = ClientContext.instance().pageManager().portfolioPage(true, PlacementStrategy.ACTIVATE);
        if (page == null) {
            LOG.warn("PanelActions: no portfolio page for the investment in {}", investment.getBasketName());
        } else {
            page.getModelSupport().startInvestment(investment.getInvestmentType(), investment.getBasketName(), investment.isEnabled());
        }
        AdvisorSetupModelsPanel.updateButtonStatesOf(panel);
    }

    @Override
    public void onOrdersLoaded(IdGenerator investment) {
        AdvisorSetupModelsPanel.updateButtonStatesOf(panel);
    }
}
