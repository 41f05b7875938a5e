package feature.advisorsetup;

import java.awt.event.ActionEvent;

import advisor.AllocationType;

import jclient.ClientContext;

import jutils.StringUtils;

import portfolio.IdGenerator;
import portfolio.PortfolioContext2;
import portfolio.PortfolioPageModelsSupport;

import trader.tab.PlacementStrategy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Opens an allocation of the advisor setup where it is worked on: a model opens in the portfolio
 * page as a rebalance of the model.
 */
public final class AccountSpecs {

    private static final Logger LOG = LogManager.getLogger(AccountSpecs.class);

    private AccountSpecs() {
    }

    /**
     * Opens the allocation named by the reference. Only models open; a group or profile, or a
     * model when no portfolio page can be opened, is only logged.
     */
    public static void launch(AllocationRef ref, ActionEvent event) {
        if (ref == null || StringUtils.isBlank(ref.getName()) || ref.getType() != AllocationType.MODEL) {
            LOG.warn("launch: only models can be opened: {}", ref);
            return;
        }
        ClientContext client = ClientContext.instance();
        PortfolioContext2 page = client.pageManager().portfolioPage(true, PlacementStrategy.ACTIVATE);
        if (page == null) {
            LOG.warn("launch: no portfolio page for model {}", ref.getName());
            return;
        }
        // The page's model investment becomes a rebalance of the model.
        IdGenerator investment = page.getModelSupport();
        investment.startInvestment(PortfolioPageModelsSupport.InvestmentType.Rebalance, ref.getName(), true);
    }
}
