package trader.tab;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.greekportfolio.GreekPortfolioTab;
import jclient.Contract2;
import jfix.ColumnFilter;

/** Opening a Greek portfolio for a contract finds the unlocked Greek portfolio tab already showing it. */
class GreekPortfolioTabFilterTest {

    private static Contract2 contract(int conid) {
        return new Contract2(conid, "GPT" + System.nanoTime(), ColumnFilter.STOCK, "SMART", "USD");
    }

    @Test
    void onlyAnUnlockedGreekTabOfTheSameContractMatches() {
        Contract2 ibm = contract(880001);
        GreekPortfolioTab tab = new GreekPortfolioTab(null, ibm);
        GreekPortfolioTabFilter filter = new GreekPortfolioTabFilter(null, ibm.getKey());
        assertTrue(filter.matches(tab));

        // Another contract's tab, a tab without a contract and another kind of tab are left alone.
        assertFalse(filter.matches(new GreekPortfolioTab(null, contract(880002))));
        assertFalse(filter.matches(new GreekPortfolioTab(null, Contract2.EMPTY)));
        assertFalse(filter.matches(new Tab(null) { }));

        // A locked tab keeps its place and is not reused.
        tab.state().setLocked(true, false);
        assertFalse(filter.matches(tab));
    }
}
