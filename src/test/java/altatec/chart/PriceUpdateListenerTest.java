/*
 * Sends an instrument state to a PriceUpdateListener and reads the value that its
 * LastPriceSupplier gives. With a mark of 100 and a last of 101 the supplier gives 101, and with
 * only the mark of 100 it gives 100. Each case uses its own contract id so that the two states
 * stay apart.
 */
package altatec.chart;

import static org.junit.jupiter.api.Assertions.*;
import org.junit.jupiter.api.Test;
import com.ib.jolt.util.Destroyables;
import jclient.Contract2;
import jclient.InstrumentState;

/** The underlying price the volatility charts wait for when none was known at first. */
class PriceUpdateListenerTest {

    @Test
    void aLiveLastPriceWinsOverTheMarkAndTheMarkFillsInAlone() {
        Contract2 under = new Contract2(927_601, "UND", null, "SMART", "USD");
        // Each supplier gets its own new Destroyables.Collector.
        LastPriceSupplier supplier = new LastPriceSupplier(under, new Destroyables.Collector());
        InstrumentState state = under.getInstrumentState();
        state.setMarkPrice(100);
        state.setLast(101);
        new PriceUpdateListener(supplier, under).onUpdate(state);
        assertEquals(101, supplier.getAsDouble());

        Contract2 marked = new Contract2(927_602, "UND", null, "SMART", "USD");
        LastPriceSupplier fromMark = new LastPriceSupplier(marked, new Destroyables.Collector());
        marked.getInstrumentState().setMarkPrice(100);
        new PriceUpdateListener(fromMark, marked).onUpdate(marked.getInstrumentState());
        assertEquals(100, fromMark.getAsDouble());
    }
}
