/*
 * Tests the handler ContractSearcher gives for lookup results against three kinds of tab model. A
 * plain ContractModel takes the first contract found. A FinancialsPeriod chart model takes single-
 * or multi-contract chart data. When the facade also implements ContractAcceptingContent, delivery
 * waits for a later event-thread turn and refused contracts are dropped. The facade is a dynamic
 * proxy, so the test supplies only the getModel and accepts answers.
 */
package veldaren.wintab;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.chart.ChartData;
import belvalio.chart.ChartInstrument;
import belvalio.chart.MultiContractChartData;
import belvalio.chart.SingleContractChartData;
import jclient.Contract2;

/** Contracts found by a tab's lookup reach the tab's model: first contract, chart data, or after the desktop's check. */
class WintabInstrumentListenerTest {

    /** A tab model holding one contract. */
    static class Model implements WintabModel, ContractModel {
        /**
         * Listeners are only stored and removed; nothing in this model tells them of anything.
         */
        final List<WintabEventListener> listeners = new ArrayList<>();
        Contract2 contract;
        public void addListener(WintabEventListener l) { listeners.add(l); }
        public void removeListener(WintabEventListener l) { listeners.remove(l); }
        public Contract2 getContract() { return contract; }
        public void setContract(Contract2 c) { contract = c; }
    }

    /** A chart tab model holding its chart data. */
    static final class ChartModel extends Model implements FinancialsPeriod {
        /**
         * Holds the last chart data it was given. The contract setter is inherited, and the chart
         * test expects it never to be called.
         */
        ChartData data;
        ChartInstrument instrument;
        public void setChartData(ChartData d) { data = d; }
        public ChartInstrument getInstrument() { return instrument; }
        public void setInstrument(ChartInstrument i) { instrument = i; }
    }

    /** A tab facade whose model is the given one; with a checker it also checks contracts as a desktop does. */
    private static PercentLookupImpl facade(Model model, Contract2 accepted) {
        // Without a contract to accept, the proxy implements only PercentLookupImpl. With one, it
        // also implements ContractAcceptingContent, and that interface is what sends the handler
        // down the checking path.
        Class<?>[] types = accepted == null ? new Class<?>[] {PercentLookupImpl.class}
                : new Class<?>[] {PercentLookupImpl.class, ContractAcceptingContent.class};
        // getModel returns the model, and accepts answers true only for the very instance given
        // (compared by identity). Every other method returns null; for a method with a primitive
        // return type, the proxy would then throw NullPointerException.
        return (PercentLookupImpl) Proxy.newProxyInstance(WintabInstrumentListenerTest.class.getClassLoader(), types,
                (p, m, a) -> m.getName().equals("getModel") ? model
                        : m.getName().equals("accepts") ? (Object) (a[0] == accepted) : null);
    }

    private static Contract2 contract(int conid, String symbol) {
        return new Contract2(conid, symbol, null, "SMART", "USD");
    }

    /**
     * Three separate instances, since the assertions compare by identity with assertSame.
     */
    private final Contract2 ibm = contract(5101, "IBM"), msft = contract(5102, "MSFT"), aapl = contract(5103, "AAPL");

    @Test
    void lookupResultSetsTheFirstContractOnTheTabModel() {
        Model model = new Model();
        // Of the two contracts found, the model takes the first, ibm.
        new ContractSearcher(facade(model, null)).getHandler().onContractsFound(new Contract2[] {ibm, msft});
        assertSame(ibm, model.getContract());

        // An empty array and null both leave the earlier contract in place.
        new ContractSearcher(facade(model, null)).getHandler().onContractsFound(new Contract2[0]);
        new ContractSearcher(facade(model, null)).getHandler().onContractsFound(null);
        assertSame(ibm, model.getContract(), "an empty result leaves the model as it was");
    }

    @Test
    void chartModelGetsOneContractAsSingleAndSeveralAsMultiChartData() {
        ChartModel chart = new ChartModel();
        // The same handler is reused for both results.
        WintabInstrumentListener handler = new ContractSearcher(facade(chart, null)).getHandler();
        handler.onContractsFound(new Contract2[] {ibm});
        // One contract is wrapped as SingleContractChartData; three become MultiContractChartData
        // holding all three in order.
        assertSame(ibm, assertInstanceOf(SingleContractChartData.class, chart.data).getContract());
        handler.onContractsFound(new Contract2[] {ibm, msft, aapl});
        assertArrayEquals(new Contract2[] {ibm, msft, aapl}, assertInstanceOf(MultiContractChartData.class, chart.data).getContracts());
        // The chart path sets chart data only, so the model's contract stays null.
        assertNull(chart.getContract());
    }

    @Test
    void checkingDesktopDeliversLaterOnTheEdtAndOnlyWhatItAccepts() throws Exception {
        Model model = new Model();
        // The desktop check accepts only msft.
        WintabInstrumentListener handler = new ContractSearcher(facade(model, msft)).getHandler();
        // Inside one event-thread task, the handler returns without touching the model. The next
        // invokeAndWait lets the deferred delivery posted during that task run first.
        SwingUtilities.invokeAndWait(() -> {
            handler.onContractsFound(new Contract2[] {msft});
            assertNull(model.getContract(), "not before the desktop checked it");
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertSame(msft, model.getContract());

        // ibm is refused, so after the same two turns the model still holds msft.
        SwingUtilities.invokeAndWait(() -> handler.onContractsFound(new Contract2[] {ibm}));
        SwingUtilities.invokeAndWait(() -> { });
        assertSame(msft, model.getContract(), "a refused contract is dropped");
    }
}
