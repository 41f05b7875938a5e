package optionmodel.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.model.data.AdjustedEntry;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.TopView;
import jfix.ColumnFilter;
import jfix.FixOrderState;
import optionmodel.CalculationCache;
import optionmodel.OptionCalculation;
import syvivio.OrderType;

/** A pending tracked option order takes the model price from top-of-book data once, then stops listening. */
class TopPriceListenerTest {

    private final EquityOptionModelCache quotes = ClientContext.getInstance().quoteListeners();

    private static Order trackedOrder(int conid, FixOrderState state) {
        Order order = new Order(new Contract2(conid, "S", ColumnFilter.OPT, "SMART", "USD"), "U1");
        order.setOrderType(OrderType.TRACKED);
        order.setPrice(1.0);
        order.setState(state);
        return order;
    }

    private static void computeModel(Contract2 option, double modelPrice) {
        OptionCalculation calc = new OptionCalculation(new ContractID(option.getConid()), new ContractID(1), TopView.REGULAR, 100, true);
        OptionCalculation.applyAdjusted(calc, Map.of(new ContractID(option.getConid()),
                new AdjustedEntry(0L, modelPrice, 100, null, (ContractID) null, 0.1, 0, 0, 0, null, null)));
        CalculationCache.forContract(option).put(TopView.REGULAR, calc);
    }

    private TopPriceListener listen(Order order) {
        TopPriceListener listener = new TopPriceListener(new DelayedCalcListener(quotes, order));
        quotes.addSink(order, listener);
        return listener;
    }

    @Test
    void aPendingTrackedOrderTakesTheModelPriceAndTheListenerIsReleased() {
        Order order = trackedOrder(9351, FixOrderState.P);
        computeModel(order.getContract(), 2.5);
        AtomicInteger changes = new AtomicInteger();
        order.addListener(o -> changes.incrementAndGet());
        TopPriceListener listener = listen(order);

        listener.onMarketData(null);

        assertEquals(2.5, order.getPrice(), 1e-9);
        assertTrue(changes.get() > 0);
        assertEquals(null, EquityOptionModelCache.results(quotes).get(order.getKey()));
    }

    @Test
    void withoutAModelPriceOrOutsideStatePTheOrderIsLeftAndStillListened() {
        Order noModel = trackedOrder(9352, FixOrderState.P);
        CalculationCache.forContract(noModel.getContract());
        TopPriceListener waiting = listen(noModel);
        waiting.onMarketData(null);
        assertEquals(1.0, noModel.getPrice(), 1e-9);
        assertSame(waiting, EquityOptionModelCache.results(quotes).get(noModel.getKey()));

        Order submitted = trackedOrder(9353, FixOrderState.UNSUBMITTED);
        computeModel(submitted.getContract(), 2.5);
        TopPriceListener other = listen(submitted);
        other.onMarketData(null);
        assertEquals(1.0, submitted.getPrice(), 1e-9);
        assertSame(other, EquityOptionModelCache.results(quotes).get(submitted.getKey()));
    }
}
