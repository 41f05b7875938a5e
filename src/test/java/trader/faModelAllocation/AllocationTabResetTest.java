package trader.faModelAllocation;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;
import portfolio.PortfolioPageModelsSupport.InvestmentType;

/** A reset of the allocation tab drops the old models page and builds the new one. */
class AllocationTabResetTest {

    @Test
    void resetBuildsTheNewModelsPage() {
        AllocationTab tab = new AllocationTab(InvestmentType.Rebalance, null);
        tab.reset(InvestmentType.Rebalance, null, true);
        assertNotNull(AllocationTab.modelOf(tab));
    }
}
