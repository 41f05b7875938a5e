/*
 * Tests how the option trader's content holds its underlying pairs. The pairs can be filled from a
 * data object, from a contract list, or from a saved page through applyTab, and they are emptied
 * by clearSettings. The last test saves a page's underlyings and quote contracts into the content.
 * It then loads the content into a new window and checks that the two lists come back in their own
 * places.
 */
package belvalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import jfix.ConidExchangePair;
import trader.option.data.OptionDataImpl;
import trader.option.gui.OptionTraderPage;
import trader.tab.ActivatableContainer;

/** The option trader's saved content: the underlyings its page loads, as the page's data hands them over. */
class OptionTraderContentTest {

    /**
     * A fresh content for each test instance, so pairs saved by one test never reach another.
     */
    private final OptionTraderContent content = new OptionTraderContent(true);

    /**
     * Each pair is read through its toString, which gives conid/exchange, for example
     * "8314/SMART".
     */
    private static List<String> pairs(OptionTraderContent c) {
        List<String> out = new ArrayList<>();
        for (Object p : c.getUnderlyingPairs().getPairs()) {
            out.add(p.toString());
        }
        return out;
    }

    @Test
    void underlyingsTheDataReceivesAreSavedInOrder() {
        assertTrue(content.hasNoUnderlying());
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        Contract2 spy = new Contract2(756733, "SPY", ColumnFilter.STOCK, "ARCA", "USD");
        // SPY's contract names ARCA, but the pair set here names BATS, and the expected text is
        // "756733/BATS".
        spy.setConidExchangePair(new ConidExchangePair(756733, "BATS"));
        // The list has a null between the two contracts, and the expected result has two pairs, so
        // the null entry adds none.
        new OptionDataImpl(null, content).a(java.util.Arrays.asList(ibm, null, spy));
        assertEquals(List.of("8314/SMART", "756733/BATS"), pairs(content), "a stored pair wins over the contract's own");
        assertTrue(content.s(), "a content with underlyings brings its page forward");
    }

    @Test
    void anEmptyOrClearedContentHasNoUnderlying() {
        // An empty list leaves the content with no underlying, and the check after it must then
        // return false.
        content.setUnderlyingPairsFromContracts(new ArrayList<>());
        assertTrue(content.hasNoUnderlying());
        assertFalse(content.s());
        content.setUnderlyingPairsFromContracts(List.of(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD")));
        assertFalse(content.hasNoUnderlying());
        // Clearing empties both the underlying pairs and the option chain pair array, so both are
        // checked.
        content.clearSettings();
        assertTrue(content.hasNoUnderlying());
        assertEquals(0, content.getOptionChainPairArray().length);
    }

    @Test
    void aLoadedTabKeepsItsUnderlyingsAndQuoteContractsApart() throws Exception {
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        Contract2 spy = new Contract2(756733, "SPY", ColumnFilter.STOCK, "ARCA", "USD");
        ClientContext.getInstance().getContractRegistry().register(ibm);
        ClientContext.getInstance().getContractRegistry().register(spy);
        OptionTraderPage saved = new feature.optionseries.trader.OptionSeriesTraderFacade(
                new ActivatableContainer(false), content, trader.tab.PlacementStrategy.DEFAULT).getOptionPanel();
        saved.setUnderlyings(List.of(ibm));
        saved.getQuoteSection().setContracts(List.of(spy));
        // The content now holds the saved page's state, and the new window below is filled from it
        // alone.
        content.applyTab(saved);

        ActivatableContainer window = new ActivatableContainer(false);
        content.loadPairs(window);
        // Each empty invokeAndWait returns only after everything queued on the event thread before
        // it has run. Five rounds let the tasks loadPairs queues, and any they queue in turn,
        // finish before the tab is read.
        for (int i = 0; i < 5; i++) {
            javax.swing.SwingUtilities.invokeAndWait(() -> { });
        }
        // The page loadPairs added is taken to be the window's last tab.
        OptionTraderPage loaded = (OptionTraderPage) window.getTab(window.getTabCount() - 1);
        assertEquals(List.of(ibm), loaded.getContext().getModel().v(), "the underlyings hold the tab's underlyings");
        assertEquals(List.of(spy), loaded.getQuoteSection().getContracts(), "the quote section holds the tab's quote contracts");
    }
}
