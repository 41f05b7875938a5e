package feature.optionchain.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.optionchain.OptionChainFacade;
import jclient.Instrument2;
import jfix.ColumnFilter;
import veldaren.wintab.TabState;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/** How the option chain tab follows its tab's events: contract changes, observing changes and the sidecar. */
class ChangeEventListenerTest {

    private final TabState tab = new TabState();
    private final OptionChainFacade facade = new OptionChainFacade(null, tab);
    private final JPanel actionBar = new JPanel();
    private OptionChainContext chain;
    private WintabEventListener listener;

    private void fire(WintabEvent event) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (chain == null) {
                chain = new OptionChainContext(facade, actionBar);
                listener = chain.createTabListener();
            }
            listener.onEvent(event);
        });
    }

    @Test
    void aContractChangeShowsTheTabsNewUnderlying() throws Exception {
        Instrument2 ibm = new Instrument2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        tab.setUnderlying(ibm);
        fire(WintabEvent.EC_CHANGED);
        assertSame(ibm, facade.currentInstrument());
    }

    @Test
    void theTableStopsAndResumesWithTheTabsObserving() throws Exception {
        tab.setObserving(false);
        fire(WintabEvent.OBSERVING_CHANGED);
        assertFalse(OptionChainContext.tableModel(chain).isObserving());

        tab.setObserving(true);
        fire(WintabEvent.OBSERVING_CHANGED);
        assertTrue(OptionChainContext.tableModel(chain).isObserving());
    }

    @Test
    void otherEventsHideTheActionBarWhileTheSidecarShows() throws Exception {
        facade.setSidecarVisible(true);
        fire(WintabEvent.DATE_FORMAT_CHANGED);
        assertFalse(actionBar.isVisible());
        assertTrue(OptionChainContext.tableModel(chain).isObserving()); // not an observing change

        facade.setSidecarVisible(false);
        fire(WintabEvent.DATE_FORMAT_CHANGED);
        assertTrue(actionBar.isVisible());
    }
}
