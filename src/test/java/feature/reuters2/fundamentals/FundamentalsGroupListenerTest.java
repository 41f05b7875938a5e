/*
 * Feeds window group changes to a FundamentalsGroupListener and records which contracts it passes
 * to the fundamentals tab. The listener goes by the tab's FundamentalsContent, that is, whether
 * the tab is linked to its group and which contract it shows. A linked tab is given a new contract
 * and not a repeated one. A contract with conid 0 is replaced by an empty contract unless the
 * shown one is pinned.
 */
package feature.reuters2.fundamentals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.FundamentalsContent;
import feature.group.GroupEvent;
import jclient.Contract2;
import jfix.ColumnFilter;
import belvalio.WindowGroup;

/** The fundamentals tab following its window group: which contract changes it takes up, clears or ignores. */
class FundamentalsGroupListenerTest {

    /**
     * Overrides updateEcLater to record each contract instead of running the tab's own update, so
     * tests see exactly what the listener passes on.
     */
    static class RecordingTab extends Reuters2FundamentalsTab {
        final List<Contract2> shown = new ArrayList<>();
        RecordingTab(FundamentalsContent cfg) { super(cfg); }
        @Override
        public void updateEcLater(Contract2 ec) { shown.add(ec); }
    }

    private final FundamentalsContent content = new FundamentalsContent();
    private final RecordingTab tab = new RecordingTab(content);
    /**
     * The listener is built on the tab and reads the same content object that the tests change.
     */
    private final FundamentalsGroupListener listener = new FundamentalsGroupListener(tab);

    private static Contract2 stock(int conid, String symbol) {
        return new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD");
    }

    /**
     * Sends a group event for the contract, with WindowGroup.GROUP_NONE as the group.
     */
    private void groupShows(Contract2 ec) {
        listener.onGroupChanged(new GroupEvent(ec, WindowGroup.GROUP_NONE));
    }

    @Test
    void aLinkedTabFollowsANewContractWithFundamentals() {
        content.setLinkedToGroup(true);
        content.setContract(stock(1, "AAA"));
        Contract2 next = stock(2, "BBB");
        // BBB differs from the shown AAA, so it is passed on as it is.
        groupShows(next);
        assertEquals(List.of(next), tab.shown);
        // the same contract again changes nothing
        groupShows(stock(1, "AAA"));
        // The recording tab never updates the content, so AAA is still the shown contract, and a
        // new but equal object for it is ignored.
        assertEquals(1, tab.shown.size());
    }

    @Test
    void anUnlinkedTabIgnoresTheGroup() {
        content.setLinkedToGroup(false);
        groupShows(stock(2, "BBB"));
        assertTrue(tab.shown.isEmpty());
    }

    @Test
    void aContractWithoutFundamentalsClearsTheViewUnlessTheShownOneIsPinned() {
        content.setLinkedToGroup(true);
        content.setContract(stock(1, "AAA"));
        // Conid 0 counts as having no fundamentals, so the tab is told to show an empty contract,
        // which clears it.
        groupShows(stock(0, "NOCONID"));
        assertEquals(1, tab.shown.size());
        assertTrue(Contract2.isEmpty(tab.shown.get(0)));

        Contract2 pinned = stock(1, "AAA");
        // Pinning the shown contract keeps it: the next conid-0 contract adds nothing to the
        // record.
        pinned.setFlag(Contract2.Flag.PINNED, true);
        content.setContract(pinned);
        groupShows(stock(0, "NOCONID"));
        assertEquals(1, tab.shown.size());
    }

    @Test
    void emptyContractsAreNotAccepted() {
        assertFalse(listener.accept(Contract2.NONE));
        assertTrue(listener.accept(stock(2, "BBB")));
    }
}
