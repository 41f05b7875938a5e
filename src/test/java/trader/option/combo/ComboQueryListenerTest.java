package trader.option.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;

/** A combo's price query: the calculated result reaches the model on the event thread, only for the latest query. */
class ComboQueryListenerTest {

    private final Contract2 combo = new Contract2(0, "IBM", ColumnFilter.COMBO, "SMART", "USD");

    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void calculatedTotalBecomesThePriceScaledByTheMultiplier() throws Exception {
        ComboModel model = new ComboModel();
        AtomicInteger told = new AtomicInteger();
        model.addChangeListener(e -> told.incrementAndGet());
        model.query(combo, 100);
        ComboModel.activeListener(model).onResult(0.7, 1.25);
        flush();
        assertEquals(125, model.getPrice(), 1e-9);
        assertEquals(0.7, model.getQuantity(), 1e-9);
        assertEquals(1, told.get());

        ComboModel.activeListener(model).onFailure("no model");
        flush();
        assertFalse(model.hasPrice(), "a failed calculation clears the price");
        assertEquals(Double.MAX_VALUE, model.getQuantity());
    }

    @Test
    void onlyTheLatestQueryIsTaken() throws Exception {
        ComboModel model = new ComboModel();
        model.query(combo, 100);
        ComboQueryListener old = ComboModel.activeListener(model);
        model.query(combo, 10);
        ComboQueryListener current = ComboModel.activeListener(model);

        old.onResult(1, 2);
        flush();
        assertFalse(model.hasPrice(), "a replaced query's result is dropped");
        current.onResult(1, 2);
        flush();
        assertEquals(20, model.getPrice(), 1e-9);

        current.onQueryRejected("no data");
        flush();
        assertFalse(model.hasPrice(), "a rejection clears the price");

        SwingUtilities.invokeAndWait(() -> {
            current.onResult(1, 3);
            model.cancel();
        });
        flush();
        assertFalse(model.hasPrice(), "a result arriving after cancel is dropped");
    }
}
