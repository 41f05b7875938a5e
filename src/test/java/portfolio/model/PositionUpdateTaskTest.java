/*
 * Tests how VendorModelTargetPositions and AccountSnapshotBuilder turn arriving price sets into a
 * model snapshot, and what they hand on when something fails. Every built snapshot goes to the
 * listener heard::add. The ModelInstance's scheduler runs each task at once on the caller's
 * thread, so a result is visible as soon as onPricesCollected or fetchModel returns. A stub
 * ModelType answers the price check with the validationPasses field, so a test can make a set pass
 * or fail. A snapshot is expected only once both the delivery and the mark prices are stored, in
 * either order, and a failure delivers null instead.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.PriceType;
import jcolumn.portfolio.PortfolioTarget;
import jcolumn.portfolio.TargetValue.TargetUnit;
import jfa.models.Model;
import jfa.models.ResolveResult;
import jfix.ColumnFilter;

/** Arriving price sets are stored, and a vendor model is scaled to 1,000,000 once both sets are in. */
class PositionUpdateTaskTest {
    private static final int CONID = 958_101;
    /**
     * Because execute runs the task inline, the assertions that follow each callback need no
     * waiting or polling.
     */
    private final ModelInstance context = new ModelInstance(new Scheduler() {
        @Override
        public void execute(Runnable r) { r.run(); }
    }, "DF1", "U9");
    /**
     * Snapshots reach the listener in the order they are built, and a null entry marks a run that
     * ended in failure.
     */
    private final List<AccountSnapshot2> heard = new ArrayList<>();
    /**
     * reportMissingPrice reads this field on every call, so a test can fail one price set and pass
     * the next.
     */
    private boolean validationPasses = true;
    private final ModelType type = new ModelType() {
        @Override
        public boolean reportMissingPrice(Map<Integer, Contract2> byId, Map<Integer, Double> prices, PriceType t) { return validationPasses; }
        @Override
        public boolean reportMissingTicker(Integer id, String symbol) { return false; }
        @Override
        public int getModelCount() { return 1; }
    };

    /** A vendor model holding 200 of one contract, whose quote is already known. */
    private VendorModelTargetPositions vendorModel() {
        Model model = new Model();
        model.setName("VM");
        model.setStringValues(Map.of(String.valueOf(CONID), "200"));
        AccountSnapshotBuilder builder = new AccountSnapshotBuilder(context, model, type, heard::add);
        // The builder is filled directly with the contract and its 200-unit target, so no resolve
        // step has to run before the prices arrive.
        builder.getExchangeQuotes().put(CONID, new Contract2(CONID, "PUT1", ColumnFilter.STOCK, "SMART", "USD"));
        builder.getVendorTargets().put(CONID, 200.0);
        return new VendorModelTargetPositions(builder, null);
    }

    @Test
    void bothPriceSetsScaleTheVendorModelToTheNotional() {
        VendorModelTargetPositions callbacks = vendorModel();
        // The delivery prices come first: they are stored as multipliers, but no snapshot can be
        // built without the mark prices.
        callbacks.onPricesCollected(Map.of(CONID, 10.0), PriceType.DLV_PER_CONTRACT);
        assertTrue(heard.isEmpty(), "nothing is built while the mark prices are missing");
        assertEquals(10.0, context.getMultipliers().get(CONID));
        callbacks.onPricesCollected(Map.of(CONID, 10.0), PriceType.MARK_PRICE_GENTICK);
        assertEquals(10.0, context.getMarkPrices().get(CONID));
        assertEquals(1, heard.size());
        // Positions are read as doubles so the comparison with 100_000.0 does not depend on the
        // position's numeric type.
        List<Object> sizes = new ArrayList<>();
        heard.get(0).getPositions().forEach(p -> sizes.add(p.getPosition().doubleValue()));
        assertEquals(List.of(100_000.0), sizes, "200 x 10 = 2,000 of NLV maps onto 1,000,000: factor 500");
    }

    @Test
    void aPercentModelSizesItsTargetsAgainstTheNotional() {
        Model model = new Model();
        model.setName("PM");
        model.setTargetValues(Map.of(String.valueOf(CONID), new PortfolioTarget(25, TargetUnit.NLV)));
        AccountSnapshotBuilder builder = new AccountSnapshotBuilder(context, model, type, heard::add);
        builder.getExchangeQuotes().put(CONID, new Contract2(CONID, "PUT1", ColumnFilter.STOCK, "SMART", "USD"));
        builder.getPercentTargets().put(CONID, new PortfolioTarget(25, TargetUnit.NLV));
        VendorModelTargetPositions callbacks = new VendorModelTargetPositions(builder, null);
        // Here the mark prices arrive before the delivery prices, which shows that the order of
        // the two sets does not matter.
        callbacks.onPricesCollected(Map.of(CONID, 50.0), PriceType.MARK_PRICE_GENTICK);
        callbacks.onPricesCollected(Map.of(CONID, 50.0), PriceType.DLV_PER_CONTRACT);
        // 25% of the 1,000,000 notional is 250,000, and at a delivery price of 50 per contract
        // that is 250,000 / 50 = 5,000 contracts.
        List<Object> sizes = new ArrayList<>();
        heard.get(0).getPositions().forEach(p -> sizes.add(p.getPosition().doubleValue()));
        assertEquals(List.of(5_000.0), sizes, "25% of 1,000,000 at a dlv of 50");
        // The cash entry gets 1,000,000 - 250,000 = 750,000.
        List<Object> cash = new ArrayList<>();
        heard.get(0).getCurrencyPositions().forEach(c -> cash.add(c.getAmount()));
        assertEquals(List.of(750_000.0), cash, "the rest of the notional goes to the base currency");
    }

    @Test
    void aShortSetIsValidatedAndAFailedSetStopsTheModel() {
        VendorModelTargetPositions callbacks = vendorModel();
        // Validation fails before the first set arrives, so the empty delivery set is rejected.
        validationPasses = false;
        callbacks.onPricesCollected(Map.of(), PriceType.DLV_PER_CONTRACT);
        assertEquals(1, heard.size());
        assertNull(heard.get(0), "a failed validation executes the models with null");
        // A rejected set is neither kept nor turned into multipliers.
        assertNull(callbacks.dlvPerContractPrices);
        assertTrue(context.getMultipliers().isEmpty());

        validationPasses = true;
        // The empty mark set passes and is stored, but the delivery set was dropped, so no further
        // snapshot is built and heard keeps only its one null.
        callbacks.onPricesCollected(Map.of(), PriceType.MARK_PRICE_GENTICK);
        assertEquals(Map.of(), callbacks.markPrices, "a short set that passes validation is stored");
        assertEquals(1, heard.size());
    }

    @Test
    void aModelThatFailsToResolveExecutesTheModelsWithNull() {
        // resolveAsync returns a future that has already failed, so the listener can be checked as
        // soon as fetchModel returns.
        Model model = new Model() {
            @Override
            public CompletableFuture<ResolveResult> resolveAsync() {
                return CompletableFuture.failedFuture(new IllegalStateException("no such model"));
            }
        };
        model.setName("FM");
        new AccountSnapshotBuilder(context, model, type, heard::add).fetchModel();
        assertEquals(1, heard.size(), "the caller is not left waiting");
        assertNull(heard.get(0));
    }
}
