package optionmodel.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.marketdata.MarketDataType;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.model.data.AdjustedEntry;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.TopView;
import jfix.ColumnFilter;
import optionmodel.CalculationCache;
import optionmodel.DataSink;
import optionmodel.MarketDataEvent;
import optionmodel.OptionCalculation;

/** Watched option orders get the model results of their contracts and are priced once the model is ready. */
class OptionOrderControllerTest {

    private static Order optionOrder(int conid) {
        return new Order(new Contract2(conid, "S", ColumnFilter.OPT, "SMART", "USD"), "U1");
    }

    private static void computeModel(Contract2 option, double modelPrice) {
        OptionCalculation calc = new OptionCalculation(new ContractID(option.getConid()), new ContractID(1), TopView.REGULAR, 100, true);
        OptionCalculation.applyAdjusted(calc, Map.of(new ContractID(option.getConid()),
                new AdjustedEntry(0L, modelPrice, 100, null, (ContractID) null, 0.1, 0, 0, 0, null, null)));
        CalculationCache.lookup(option).put(TopView.REGULAR, calc);
    }

    @Test
    void theModelResultsOfWatchedOrdersGoToTheSinkUntilTheLastOrderIsUnwatched() throws Exception {
        List<MarketDataEvent> received = new CopyOnWriteArrayList<>();
        OptionOrderController controller = new OptionOrderController();
        controller.setDataSink(new DataSink() {
            public boolean accepts(MarketDataType type) { return true; }
            public void onMarketData(MarketDataEvent event) { received.add(event); }
        });
        Order first = optionOrder(9101);
        Order second = new Order(first.getContract(), "U2");
        controller.watch(first);
        controller.watch(second);
        SwingUtilities.invokeAndWait(() -> { });

        CalculationCache cache = CalculationCache.lookup(first.getContract());
        assertEquals(1, cache.getListeners().size()); // one shared listener per contract model
        computeModel(first.getContract(), 2.5);
        cache.onCalculated(TopView.REGULAR);
        assertEquals(List.of(cache), received);

        controller.unwatch(first);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, cache.getListeners().size());
        controller.unwatch(second);
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(cache.getListeners().isEmpty());
        cache.onCalculated(TopView.REGULAR);
        assertEquals(1, received.size());
    }

    @Test
    void anOrderWatchedBeforeTheModelIsReadyIsPricedByTheRetryUnlessItHasEnded() throws Exception {
        Map<String, Double> priced = new ConcurrentHashMap<>();
        OptionOrderController controller = new OptionOrderController();
        Order live = optionOrder(9201);
        Order filled = new Order(live.getContract(), "U2");
        for (Order order : List.of(live, filled)) {
            controller.watch(order);
            ClientContext.getInstance().getOptionModel().register(order, (o, price) -> priced.put(o.getKey(), price));
        }
        SwingUtilities.invokeAndWait(() -> { });
        filled.setStatus(Order.Status.FILLED, "");

        computeModel(live.getContract(), 3.0); // ready, but no one is told
        Thread.sleep(2500);

        assertEquals(Map.of(live.getKey(), 3.0), priced);
    }
}
