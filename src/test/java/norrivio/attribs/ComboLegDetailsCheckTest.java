/*
 * Runs ComboLegDetailsCheck on a contract and counts how often the contract's load listeners
 * receive onUpdate. A combo here is a Contract2 given legs. The check reports one update once its
 * legs are settled, and it does nothing for a contract without legs or for null.
 */
package norrivio.attribs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import trader.common.data.DataListener;

/** The check a combo queues when it cannot yet tell whether it may trade outside regular hours. */
class ComboLegDetailsCheckTest {

    private static AtomicInteger changesOf(Contract2 combo) {
        AtomicInteger changes = new AtomicInteger();
        combo.getLoadListeners().add(new DataListener() {
            @Override
            public void onUpdate(Contract2 contract) {
                changes.incrementAndGet();
            }
        });
        return changes;
    }

    @Test
    void aComboWithNothingToLoadReportsAChangeAtOnce() {
        // Legs with id 0 are the nothing-to-load case, and the single update is expected by the
        // time run returns.
        Contract2 combo = new Contract2(0, "CMB", null, "SMART", "USD");
        combo.setLegs(List.of(new Contract2(0, "A", null, "SMART", "USD"), new Contract2(0, "B", null, "SMART", "USD")));
        AtomicInteger changes = changesOf(combo);
        new ComboLegDetailsCheck(combo).run();
        assertEquals(1, changes.get());
    }

    @Test
    void legsTheServerCannotGiveCountAsAnsweredAndTheComboIsToldOnce() {
        Contract2 combo = new Contract2(0, "CMB", null, "SMART", "USD");
        // These leg ids are ones the server has no details for; each failed lookup counts as an
        // answer. The count is checked right after run, so all answers, and the one update after
        // the last, must come before run returns.
        combo.setLegs(List.of(new Contract2(948_101, "A", null, "SMART", "USD"),
                new Contract2(948_102, "B", null, "SMART", "USD")));
        AtomicInteger changes = changesOf(combo);
        new ComboLegDetailsCheck(combo).run();
        assertEquals(1, changes.get(), "told once, after the last leg answered");
    }

    @Test
    void aPlainContractIsLeftAlone() {
        Contract2 single = new Contract2(948_103, "S", null, "SMART", "USD");
        AtomicInteger changes = changesOf(single);
        new ComboLegDetailsCheck(single).run();
        // A null contract must not throw.
        new ComboLegDetailsCheck(null).run();
        assertEquals(0, changes.get());
    }
}
