/*
 * Feeds maps of pricing entries straight into the option model's callbacks and checks what each
 * one passes on. A greeks request hands on one result for its own option and then stops. The chain
 * callbacks write the model price and the underlying price into an OptionCalculation until that
 * calculation is disposed.
 */
package optionmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.MarkPriceType;
import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.model.data.FeedData;
import com.ib.nia.model.data.GreeksData;

import jclient.TopView;

/** The pricing service's deliveries reach the option model through these callbacks. */
class ModelCallbacksTest {

    private static final ContractID OPTION = ContractID.valueOf(7_320_001);
    private static final ContractID OTHER = ContractID.valueOf(7_320_002);
    private static final ContractID UNDERLYING = ContractID.valueOf(7_320_000);

    /**
     * Every entry carries timestamp zero and an underlying price of 100, and only the model price
     * and delta differ between calls.
     */
    private static AdjustedEntry entry(double modelPrice, double delta) {
        GreeksData greeks = new GreeksData();
        greeks.setDelta(delta);
        return new AdjustedEntry(0L, modelPrice, 100.0, MarkPriceType.UNSPECIFIED, UNDERLYING, 0.5, 0, 0, 0, null, greeks);
    }

    @Test
    void greeksRequestHandsOnlyTheFirstResultOnAndIsReleased() {
        List<Double> deltas = new ArrayList<>();
        GreeksCallback request = new GreeksCallback(null, OPTION, 100.0, Volatility.NAN, 0L,
                (id, greeks) -> deltas.add(greeks.delta()));
        request.setActive(true);
        request.onData(Map.of());
        assertFalse(request.isActive(), "an empty delivery releases the request too");
        assertTrue(deltas.isEmpty());

        // Insertion order puts OPTION before OTHER. The expected list holds only 0.4, so neither
        // OTHER's 0.6 nor the later 0.9 for OPTION reaches the listener.
        Map<ContractID, AdjustedEntry> first = new LinkedHashMap<>();
        first.put(OPTION, entry(5.0, 0.4));
        first.put(OTHER, entry(6.0, 0.6));
        request.onData(first);
        request.onData(Map.of(OPTION, entry(5.0, 0.9)));
        assertEquals(List.of(0.4), deltas);
    }

    @Test
    void chainCallbacksUpdateTheCalculationUntilItIsDisposed() {
        OptionCalculation calc = new OptionCalculation(OPTION, UNDERLYING, TopView.REGULAR, 100, true);
        // A chain callback takes only the entry keyed by its own option id, so an entry for OTHER
        // leaves the calculation uncomputed.
        new ChainCallback(calc, OPTION).onData(Map.of(OTHER, entry(9.0, 0.5)));
        assertFalse(calc.isComputed(), "another option's entry is not taken");
        new ChainCallback(calc, OPTION).onData(Map.of(OPTION, entry(5.0, 0.5)));
        assertEquals(5.0, calc.price());

        // An underlying feed at 101, after pricing at 100, marks the model stale and records the
        // new underlying price.
        new ChainDataCallback(calc, UNDERLYING).onData(Map.of(UNDERLYING, new FeedData(UNDERLYING, 101.0, 0L)));
        assertTrue(calc.isStale());
        assertEquals(101.0, calc.underlyingPrice());

        // After dispose both callbacks are ignored: the price stays 5.0 and the underlying stays
        // 101 despite the 7.0 and 102 deliveries.
        calc.dispose();
        new ChainCallback(calc, OPTION).onData(Map.of(OPTION, entry(7.0, 0.5)));
        new ChainDataCallback(calc, UNDERLYING).onData(Map.of(UNDERLYING, new FeedData(UNDERLYING, 102.0, 0L)));
        assertEquals(5.0, calc.price());
        assertEquals(101.0, calc.underlyingPrice());
    }
}
