/*
 * Drives a quote details window's contract through the routes that set it: a contract search
 * callback, the selector for search results, a resolved saved contract, a group change and
 * showContract. After each, it checks the state's contract. It also checks that
 * ContractUpdateListener consults the owner's window group only on a contract change. Finally it
 * checks that performance figures of one contract are cleared when another is shown. Each test
 * gets its own owner, disposed afterwards.
 */
package trader.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.WindowGroup;
import feature.group.GroupEvent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jcolumn.LayoutKeys;
import jfix.ColumnFilter;

/** How a quote details window takes its contract: from a contract search, from its group. */
class QuoteDetailsContractFlowTest {

    private final Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private final Contract2 msft = new Contract2(272093, "MSFT", ColumnFilter.STOCK, "SMART", "USD");
    /**
     * One owner per test instance, built with the plain layout after a main window is created if
     * the client has none.
     */
    private final QuoteDetailsOwner owner = owner();

    private static QuoteDetailsOwner owner() {
        if (ClientContext.getInstance().getMainFrame() == null) {
            new MainWindow(ClientContext.getInstance(), "main");
        }
        QuoteDetailsContent content = new QuoteDetailsContent();
        content.setLayout(LayoutKeys.PLAIN);
        return new QuoteDetailsOwner(content, new QuoteDetailsTransferHandler());
    }

    @AfterEach
    void dispose() {
        owner.dispose();
    }

    @Test
    void theContractASearchSettlesOnIsShown() {
        new ContractCallbackHandler(owner.getModel()).onContract(ibm);
        assertSame(ibm, owner.getState().getContract());
        // An empty array and a null array of results both leave the contract unchanged.
        ContractSelector.selectDetailsFor(owner.getModel(), new Contract2[0]);
        ContractSelector.selectDetailsFor(owner.getModel(), null);
        new ContractCallbackHandler(owner.getModel()).onError("no match");
        assertSame(ibm, owner.getState().getContract(), "an empty result or an error keeps the contract");
    }

    @Test
    void theResolvedSavedContractOfTheContentIsShown() {
        new DetailsDataListener(owner.getModel()).onContract(msft);
        assertSame(msft, owner.getState().getContract());
    }

    @Test
    void aGroupsContractIsShown() {
        owner.onGroupChanged(new GroupEvent(msft, WindowGroup.GROUP_NONE));
        assertSame(msft, owner.getState().getContract());
    }

    @Test
    void onlyAContractChangeIsPassedOnToTheOwner() {
        // A one-element array lets the anonymous subclass increment a counter that the lambda-free
        // inner class captures.
        int[] calls = {0};
        // Counts calls to getWindowGroup, which the test takes as the sign that the listener
        // passed the change on to the group.
        QuoteDetailsOwner counting = new QuoteDetailsOwner(content(), new QuoteDetailsTransferHandler()) {
            @Override
            public belvalio.WindowGroup getWindowGroup() {
                calls[0]++;
                return super.getWindowGroup();
            }
        };
        try {
            ContractUpdateListener listener = new ContractUpdateListener(counting);
            // A data change alone must not reach the group, so the count stays 0.
            listener.onModelEvent(new ModelEvent(counting.getState(), ModelEvent.DATA_CHANGED));
            assertEquals(0, calls[0]);
            listener.onModelEvent(new ModelEvent(counting.getState(), ModelEvent.CONTRACT_CHANGED));
            assertTrue(calls[0] > 0, "a contract change is published to the window's group");
        } finally {
            // This second owner is disposed here, because the after-each hook disposes only the
            // field's owner.
            counting.dispose();
        }
    }

    @Test
    void figuresOfTheEarlierContractAreNotShownForTheNextOne() {
        owner.showContract(ibm);
        // The figure is stored for the contract being shown and then read back as 5.0.
        owner.getModel().updatePerformance(ibm, "pnl", 5.0);
        assertEquals(5.0, owner.getModel().getPerformance("pnl"));
        owner.showContract(msft);
        assertNull(owner.getModel().getPerformance("pnl"), "before the new contract's figures arrive");
        // The first figure for the new contract arrives; the earlier pnl must still be absent and
        // only delta present.
        owner.getModel().updatePerformance(msft, "delta", 0.5);
        assertNull(owner.getModel().getPerformance("pnl"), "after the new contract's first figure");
        assertEquals(0.5, owner.getModel().getPerformance("delta"));
    }

    /**
     * Unlike owner(), it creates no main window; it is used only for the counting owner, built
     * after the field's owner exists.
     */
    private static QuoteDetailsContent content() {
        QuoteDetailsContent content = new QuoteDetailsContent();
        content.setLayout(LayoutKeys.PLAIN);
        return content;
    }
}
