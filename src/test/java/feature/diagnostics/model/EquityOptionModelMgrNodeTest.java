package feature.diagnostics.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

import app.marketdata.MarketDataType;
import jclient.*;
import jfix.ColumnFilter;
import optionmodel.*;

/** The option model diagnostics tree: one node per modelled contract, with its listeners and its computations below. */
class EquityOptionModelMgrNodeTest {
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    private static DataSink sink(String name, MarketDataType... types) {
        return new DataSink() {
            @Override public boolean accepts(MarketDataType type) { return java.util.List.of(types).contains(type); }
            @Override public void onMarketData(MarketDataEvent event) { }
            @Override public String toString() { return name; }
        };
    }

    @Test
    void everyModelListsItsListenersWithTheirDataAndModeThenItsComputations() {
        Contract2 option = new Contract2(771401, "IBM", ColumnFilter.OPTION, "SMART", "USD");
        session.getRegistry().register(option);
        session.getRegistry().register(new Contract2(771402, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        CalculationCache cache = option.getCalculationCache();
        cache.register(sink("both", MarketDataType.TOP, MarketDataType.FROZEN_TOP), EquityOptionModel$CalculationMode.DIRECT);
        cache.register(sink("frozen", MarketDataType.FROZEN_TOP), EquityOptionModel$CalculationMode.PACED);
        cache.onCalculated(TopView.REGULAR);
        cache.onCalculated(TopView.FROZEN);

        EquityOptionModelMgrNode root = new EquityOptionModelMgrNode(null);
        root.refresh();
        root.refresh();
        assertEquals(1, root.getChildCount(), "the stock has no model, and a refresh starts afresh");
        ModelNode model = (ModelNode) root.getChildAt(0);
        assertEquals("Model for:" + option.getName(), model.toString());

        ListenersNode listeners = (ListenersNode) model.getChildAt(0);
        assertEquals("Listeners:2", listeners.toString());
        String first = listeners.getChildAt(0).toString();
        assertTrue(first.startsWith("Regular,Frozen class="), first);
        assertTrue(first.endsWith("mode=DIRECT  description=both"), first);
        assertTrue(listeners.getChildAt(1).toString().startsWith("Frozen class="));

        ComputationsNode computations = (ComputationsNode) model.getChildAt(1);
        assertEquals("Computations:2", computations.toString());
        assertTrue(computations.getChildAt(1).toString().endsWith("computed=false  view=FROZEN"));
        cache.dispose();
    }
}
