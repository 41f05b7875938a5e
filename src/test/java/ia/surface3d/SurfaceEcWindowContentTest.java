/*
 * Checks the contract holder of a surface window, reached through its facade. In one event-thread
 * task the test sets a stock twice, then an option. It expects the stock to become current and its
 * conid 8314 to be kept in the facade's content. Listeners should get a single EC_CHANGED: the
 * repeat and the option are not taken. After destroy, a new stock is not taken, the contract stays
 * Contract2.EMPTY and the content's conid stays 0.
 */
package ia.surface3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jclient.Contract2;

import jfix.ColumnFilter;

import org.junit.jupiter.api.Test;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/** The contract of a surface window: a new one is taken on the event thread and told to the window; others are ignored. */
class SurfaceEcWindowContentTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own facade, and the destroy
     * in one test does not reach the other.
     */
    private final Surface3DFacade facade = new Surface3DFacade(null);
    private final SurfaceEcWindowContent ecWindow = facade.getEcWindow();
    /**
     * Every event the listener receives, in order.
     */
    private final List<WintabEvent> heard = new ArrayList<>();

    @Test
    void aNewContractBecomesCurrentAndIsToldOnce() throws Exception {
        Contract2 stock = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        ecWindow.addListener(WintabEventListener.of(heard::add));
        assertSame(Contract2.EMPTY, ecWindow.getEc());
        SwingUtilities.invokeAndWait(() -> {
            ecWindow.setEc(stock);
            ecWindow.setEc(stock);
            ecWindow.setEc(new Contract2(9000, "IBM 2030 C", ColumnFilter.OPT, "SMART", "USD"));
        });
        assertSame(stock, ecWindow.getEc());
        assertEquals(8314, facade.getContent().getConid(), "the content keeps the contract");
        assertEquals(List.of(WintabEvent.EC_CHANGED), heard, "the same contract and an option are not taken");
    }

    @Test
    void aDestroyedWindowHasNoContractAndTakesNoMore() throws Exception {
        ecWindow.destroy();
        SwingUtilities.invokeAndWait(() -> ecWindow.setEc(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD")));
        assertSame(Contract2.EMPTY, ecWindow.getEc());
        assertEquals(0, facade.getContent().getConid());
    }
}
