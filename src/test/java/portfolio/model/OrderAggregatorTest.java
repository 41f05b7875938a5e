/*
 * Tests how model orders cross one another in an investment run. After addPositions and
 * refreshTrialState, opposite orders for one contract and account are matched first within one
 * model name, then across model names. Each cross between two models is recorded as a transfer,
 * and crossed sizes are taken off the orders. Same-side orders are netted into the first one.
 * Orders without a model name, the core, place no order while closing the core is off.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import jfix.FixDimensionTransferRequest;
import portfolio.PortfolioPageModelsSupport.InvestmentActionSource;
import portfolio.PortfolioPageModelsSupport.InvestmentType;
import portfolio.model.InvestmentInstance.ActionType;

/**
 * A model run's orders: opposite orders of one contract in one account cross each other, first inside one
 * model, then across models with a transfer between them; what is left in the core stays open while closing
 * the core is off.
 */
class OrderAggregatorTest {

    private static final Contract2 STOCK = new Contract2(964_101, "OAG", ColumnFilter.STOCK, "SMART", "USD");

    /**
     * The view proxy ignores every call and returns null.
     */
    private final TaskRunner view = (TaskRunner) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {TaskRunner.class}, (p, m, args) -> null);

    /**
     * The model uses no-op hooks and a fixed price of 20 for every contract.
     */
    private final InvestmentModel model = new InvestmentModel(view, InvestmentType.INVEST, InvestmentActionSource.CREATE_ORDER) {
        @Override public boolean isRoundingRequired() { return false; }
        @Override public void handleAction(ActionType action) { }
        @Override public boolean isCancelable() { return false; }
        @Override public void requestTransfers(jalrotor.models.Callback<List<FixDimensionTransferRequest>> callback) { }
        @Override void resetState() { }
        @Override Map<ia.PositionKey, Long> computeAggregates(boolean orders, boolean positions) { return Map.of(); }
        @Override double getPrice(Contract2 contract) { return 20; }
        @Override void addTransfer(FixDimensionTransferRequest transferRequest) { }
        @Override void onExecutorDone(ModelInvestmentExecutor investor, ActionType actionType) { }
        @Override void submitAggregate(ModelInvestmentExecutor executor) { }
        @Override Set<AccountSpec> getActiveAccounts() { return Set.of(); }
    };

    private static ModelPosition order(String modelName, char side, long size) {
        // Every order uses the same contract and account number, differs only in model name, side
        // and size, and passes 1 for the last two values.
        return new ModelPosition(null, STOCK, new AccountSpec("U9641", modelName), side, size, 1, 1);
    }

    @Test
    void oppositeOrdersCrossInsideAModelFirstThenAcrossModelsWithATransfer() {
        ModelPosition growthBuy = order("Growth", '1', 5);
        ModelPosition growthSell = order("Growth", '2', 3);
        ModelPosition incomeSell = order("Income", '2', 4);
        model.addPositions(new ArrayList<>(List.of(growthBuy, growthSell, incomeSell)));
        model.refreshTrialState();

        // Growth buys 5: 3 cross Growth's own sale of 3 inside the model, and the other 2 cross
        // Income's sale of 4, leaving Income with 2.
        assertEquals(0, growthBuy.getSize(), "5 bought: 3 cross the model's own sale, 2 the other model's");
        assertEquals(0, growthSell.getSize());
        assertEquals(2, incomeSell.getSize());
        assertEquals(1, model.getTransfers().size(), "only the cross between the two models moves a position");
        FixDimensionTransferRequest transfer = model.getTransfers().iterator().next();
        // Only the two ends of the transfer are checked, not which model gives and which receives.
        assertEquals(Set.of("Growth", "Income"), Set.of(transfer.getFromAccount(), transfer.getToAccount()));
    }

    @Test
    void ordersThatCrossToNothingPlaceNoOrder() {
        model.addPositions(new ArrayList<>(List.of(order("Growth", '1', 3), order("Growth", '2', 3))));
        model.refreshTrialState();

        // Both orders are taken down to zero by the cross, so no order is counted.
        assertEquals(0, model.countOrders(), "3 bought cross the 3 sold: neither side is left to order");
    }

    @Test
    void coreOrdersStayOpenWhileClosingTheCoreIsOff() {
        portfolio.PortfolioConfig config = ClientContext.instance().getSettings().getUserSettings().getPortfolioConfig();
        // The config is shared, so its flag is saved here and restored in finally even if the run
        // throws.
        boolean closeCore = config.isCloseCoreEnabled();
        config.setCloseCoreEnabled(false);
        ModelPosition coreBuy = order(null, '1', 4);
        ModelPosition coreBuyMore = order(null, '1', 6);
        try {
            model.addPositions(new ArrayList<>(List.of(coreBuy, coreBuyMore)));
            model.refreshTrialState();
        } finally {
            config.setCloseCoreEnabled(closeCore);
        }

        // 4 and 6 on the same side are netted to 10 on the first order and 0 on the second.
        assertEquals(10, coreBuy.getSize(), "same-side orders are netted into the first");
        assertEquals(0, coreBuyMore.getSize());
        assertEquals(0, model.countOrders(), "nothing is ordered for the core");
        assertTrue(model.getTransfers().isEmpty());
    }
}
