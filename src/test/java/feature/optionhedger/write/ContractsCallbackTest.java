/*
 * Tests how the option writer loads option contracts for its rows. DerivativeCacheCallback objects
 * for different rows share one AtomicInteger of outstanding sides and one completion callback;
 * CallContractsCallback and PutContractsCallback each answer one side from an OrderBatch of cache
 * entries, picking the option nearest the row's strike. ContractsCallback makes one request per
 * row for each side selected in the panels, through the service registered as
 * "LightWeightDerivativeRequestManager". The tests expect the completion callback to fire once,
 * after the last side answers.
 */
package feature.optionhedger.write;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.derivatives.ContractSource;
import feature.derivatives.DerivativeDispatcher;
import feature.derivatives.LightWeightDerivativeRequestManager$DerivativeCacheType;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import talnozo.Fraction;

/** Loading the options the writer writes: one option per side of each row, done once every side is answered. */
class ContractsCallbackTest {

    /**
     * Static and only incremented, so every contract made in this class gets its own conid.
     */
    private static int conid = 9700;
    private final List<Boolean> done = new ArrayList<>();
    /**
     * Records each completion value; every test expects exactly one TRUE.
     */
    private final Callback<Boolean> counting = done::add;
    private HedgerController writer;

    /**
     * Both bounds share one option contract whose strike the nearest-strike choice is measured
     * against; row(0) gives a row the tests treat as having no strike.
     */
    private static HedgeRow row(double boundStrike) {
        Contract2 bound = new Contract2(conid++, "XYZ C", ColumnFilter.OPT, "SMART", "USD");
        bound.setStrike(boundStrike);
        HedgeBound b = new HedgeBound(bound);
        return new HedgeRow(new Contract2(conid++, "XYZ", ColumnFilter.STOCK, "SMART", "USD"), new AccountSpec("ALL"),
                new Fraction(500), '1', b, b);
    }

    /**
     * The cache entry carries every field as text; the tests use '1' for calls and '0' for puts.
     */
    private static DerivativeCacheEntry option(int id, char putOrCall, double strike) {
        DerivativeCacheEntry e = new DerivativeCacheEntry();
        e.setField(DerivativeCacheEntry.CONID, String.valueOf(id));
        e.setField(DerivativeCacheEntry.SYMBOL, "XYZ");
        e.setField(DerivativeCacheEntry.SEC_TYPE, "OPT");
        e.setField(DerivativeCacheEntry.EXCHANGE, "SMART");
        e.setField(DerivativeCacheEntry.PUT_OR_CALL, String.valueOf(putOrCall));
        e.setField(DerivativeCacheEntry.STRIKE, String.valueOf(strike));
        return e;
    }

    /** A refresh keeps the sides chosen in the panels (both by default) as what the writer loads. */
    private void refreshedWriter(boolean puts) throws Exception {
        // The writer is built and refreshed on the Swing event thread.
        SwingUtilities.invokeAndWait(() -> {
            writer = new HedgerController(null, new HedgeRowTable(), null);
            HedgerController.getPutPanel(writer).getCheckBox().setSelected(puts);
            writer.refresh();
        });
        // Polls about every 10 ms, up to 200 times, until the refresh button is enabled again,
        // which marks the refresh as finished.
        AtomicBoolean idle = new AtomicBoolean();
        for (int i = 0; i < 200 && !idle.get(); i++) {
            Thread.sleep(10);
            SwingUtilities.invokeAndWait(() -> idle.set(HedgerController.getRefreshButton(writer).isEnabled()));
        }
        assertTrue(idle.get());
    }

    @Test
    void eachSideTakesTheOptionNearestTheRowsStrikeAndTheLastAnswerEndsTheLoad() throws Exception {
        refreshedWriter(true);
        HedgeRow first = row(104), second = row(0);
        OrderBatch batch = new OrderBatch(List.of(option(9801, '1', 90), option(9802, '1', 100), option(9803, '1', 110),
                option(9811, '0', 95), option(9812, '0', 105)));
        // Two rows times two sides; each answered side counts this down once.
        AtomicInteger pending = new AtomicInteger(4);
        DerivativeCacheCallback a = new DerivativeCacheCallback(writer, first.getUnderlying(), first, pending, counting);
        DerivativeCacheCallback b = new DerivativeCacheCallback(writer, second.getUnderlying(), second, pending, counting);

        // After three answers one side is still outstanding; an empty batch for the last one still
        // counts it down and ends the load.
        new CallContractsCallback(a).execute(batch);
        new PutContractsCallback(a).execute(batch);
        new CallContractsCallback(b).execute(batch);
        assertTrue(done.isEmpty(), "one side is still out");
        new PutContractsCallback(b).execute(new OrderBatch());

        assertEquals(List.of(Boolean.TRUE), done);
        // Call strikes 90, 100 and 110 lie 14, 4 and 6 from 104, so 100 (9802) wins; put strikes
        // 95 and 105 lie 9 and 1 away, so 105 (9812) wins.
        assertEquals(9802, first.getCallOptions().get(0).getConid(), "nearest 104");
        assertEquals(9812, first.getPutOptions().get(0).getConid());
        // With strike 0 the choice is the middle of the three call entries, 9802.
        assertEquals(9802, second.getCallOptions().get(0).getConid(), "no strike: the middle one");
        assertTrue(second.getPutOptions().isEmpty(), "nothing answered for its puts");
    }

    /** The session's derivatives service, answering every request as failed: a session without derivatives. */
    private static final DerivativeDispatcher NO_DERIVATIVES = new DerivativeDispatcher() {
        @Override
        public void request(ContractSource underlying, LightWeightDerivativeRequestManager$DerivativeCacheType cacheType,
                feature.derivatives.DerivativeCacheCallback listener) {
            // Fails at once, on the calling thread, so each count-down has happened by the time
            // ContractsCallback.execute returns.
            listener.onFailure("no derivatives");
        }
    };

    /**
     * ClientContext is a shared singleton, so the failing service is removed after each test and
     * does not reach other tests.
     */
    @AfterEach
    void dropDerivatives() {
        ClientContext.getInstance().getServices().unregister("LightWeightDerivativeRequestManager");
    }

    @Test
    void withoutDerivativesEveryRequestedSideCountsDownOnce() throws Exception {
        ClientContext.getInstance().getServices().register("LightWeightDerivativeRequestManager", NO_DERIVATIVES);
        refreshedWriter(true);
        // Two rows with both sides selected make four requests, each failing and counted down.
        new ContractsCallback(writer, List.of(row(100), row(100)), counting).execute(Boolean.TRUE);
        assertEquals(List.of(Boolean.TRUE), done, "four sides requested, four counted down");

        done.clear();
        // With the puts check box cleared, three rows make three call requests only.
        refreshedWriter(false);
        new ContractsCallback(writer, List.of(row(100), row(100), row(100)), counting).execute(Boolean.TRUE);
        assertEquals(List.of(Boolean.TRUE), done, "calls only: three sides");

        done.clear();
        // After close, execute requests nothing and the completion callback is never called.
        writer.close();
        new ContractsCallback(writer, List.of(row(100)), counting).execute(Boolean.TRUE);
        assertTrue(done.isEmpty(), "a closed writer asks for nothing");
    }
}
