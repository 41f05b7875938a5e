/*
 * The helper shown sends a GroupEvent to the tab's window tab on the event thread, waits for it,
 * and returns the contract the model holds. A contract the tab rejects leaves the previous one in
 * place, which is why the rejected cases compare against the last accepted contract. The cases
 * cover the ALL type, the EXCLUDED flag, SNAPSHOT with and without LIVE_FEED, and STOCK with
 * REALTIME with and without delayed market data.
 */
package feature.volatilitylab.base;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.group.GroupEvent;
import belvalio.WindowGroup;
import feature.volatilitylab.volatilitycharttool.VolatilityChartToolContent;
import feature.volatilitylab.volatilitycharttool.VolatilityChartToolState;

import jclient.Contract2;

import jfix.ColumnFilter;

/** The lab tab takes a contract from its window group only when the contract can show volatility. */
class VolatilityLabTabTest {

    /**
     * Every contract uses the same symbol, so only the conid tells them apart.
     */
    private static Contract2 contract(int conid, ColumnFilter type) {
        return new Contract2(conid, "IBM", type, "SMART", "USD");
    }

    /** Sends the contract to the tab's group listener; returns the contract the tab shows afterwards. */
    private static Contract2 shown(VolatilityChartToolState tab, Contract2 c) throws Exception {
        // invokeAndWait makes the group change finish before the model is read on the test thread.
        SwingUtilities.invokeAndWait(() -> tab.getWinTab().onGroupChanged(new GroupEvent(c, WindowGroup.GROUP_NONE)));
        return tab.getModel().getContract();
    }

    @Test
    void eligibleGroupContractsReachTheModelAndOthersAreDropped() throws Exception {
        VolatilityChartToolContent content = new VolatilityChartToolContent();
        content.initDefaults();
        VolatilityChartToolState[] tab = new VolatilityChartToolState[1];
        SwingUtilities.invokeAndWait(() -> tab[0] = new VolatilityChartToolState(content));
        try {
            Contract2 all = contract(11, ColumnFilter.ALL);
            // A contract of type ALL is taken.
            assertSame(all, shown(tab[0], all));

            Contract2 excluded = contract(12, ColumnFilter.DEFAULT);
            excluded.setFlag(Contract2.Flag.EXCLUDED, true);
            assertSame(all, shown(tab[0], excluded), "an excluded contract never qualifies");

            Contract2 live = contract(13, ColumnFilter.SNAPSHOT);
            live.setFlag(Contract2.Flag.LIVE_FEED, true);
            assertSame(all, shown(tab[0], live), "a live-fed contract is no snapshot");
            Contract2 snapshot = contract(14, ColumnFilter.SNAPSHOT);
            // Without LIVE_FEED, the SNAPSHOT contract is taken and replaces the ALL contract.
            assertSame(snapshot, shown(tab[0], snapshot));

            Contract2 permitted = contract(15, ColumnFilter.STOCK);
            permitted.setFlag(Contract2.Flag.REALTIME, true);
            // The tab keeps the snapshot contract accepted earlier instead of this realtime stock.
            assertNotSame(permitted, shown(tab[0], permitted), "other types need delayed data");
            Contract2 permittedDelayed = contract(16, ColumnFilter.STOCK);
            permittedDelayed.setFlag(Contract2.Flag.REALTIME, true);
            permittedDelayed.getMarketData().setDelayed(true);
            // The same type and flag with delayed market data set are taken.
            assertSame(permittedDelayed, shown(tab[0], permittedDelayed));
        } finally {
            // The tab is destroyed on the event thread even when an assertion fails.
            SwingUtilities.invokeAndWait(() -> tab[0].destroy());
        }
    }
}
