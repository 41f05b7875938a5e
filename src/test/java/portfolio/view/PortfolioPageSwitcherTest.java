package portfolio.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jalrotor.models.AccountModel;
import jclient.ClientContext;
import portfolio.PortfolioConfig;
import portfolio.PortfolioPageType;

/** The portfolio page follows the account's models: partition pages while partitions are on, the plain page when off. */
class PortfolioPageSwitcherTest {

    private ClientContext session;
    private ExpiryFilter filter;

    @BeforeEach void install() {
        session = new ClientContext(null);
        ClientContext.install(session);
        filter = new ExpiryFilter(PortfolioPageType.PortfolioPage);
    }

    @AfterEach void uninstall() {
        filter.dispose();
        ClientContext.install(null);
    }

    /** The account's models change, as when a model is invested in. */
    private void modelsChange() {
        AccountModel models = session.getAccountManager().getAccountModel();
        models.setModelAccounts("M1", List.of(session.getAccountManager().getAccountCode()));
    }

    private PortfolioConfig config() {
        return session.getSettings().getPortfolioSettings().getPortfolioConfig();
    }

    @Test
    void thePageSwitchesToThePartitionPageOfTheGroupingAndBack() {
        session.setFeatureEnabled("partitions", true);
        config().setGrouping(PortfolioConfig.Grouping.Strategy);
        modelsChange();
        assertEquals(PortfolioPageType.PartitionGroupedByStrategy, filter.getPageType());

        session.setFeatureEnabled("partitions", false);
        modelsChange();
        assertEquals(PortfolioPageType.PortfolioPage, filter.getPageType());

        session.setFeatureEnabled("partitions", true);
        config().setGrouping(PortfolioConfig.Grouping.All);
        modelsChange();
        assertEquals(PortfolioPageType.PartitionGroupedByContract, filter.getPageType());
    }

    @Test
    void aDisposedPageOrAPartitionPageWhilePartitionsAreOnStaysPut() {
        session.setFeatureEnabled("partitions", true);
        config().setGrouping(PortfolioConfig.Grouping.All);
        filter.setPageType(PortfolioPageType.PartitionGroupedByStrategy);
        modelsChange();
        assertEquals(PortfolioPageType.PartitionGroupedByStrategy, filter.getPageType());

        filter.dispose();
        session.setFeatureEnabled("partitions", false);
        new PortfolioPageSwitcher(filter).onChanged("M1", java.util.Set.of());
        assertEquals(PortfolioPageType.PartitionGroupedByStrategy, filter.getPageType());
    }
}
