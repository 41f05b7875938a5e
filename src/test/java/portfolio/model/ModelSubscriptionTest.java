/*
 * Tests how an investment model tracks the progress of its run steps. startProgress sets the
 * step's maximum, resets the value to zero and asks the view to refresh under the step's key. Each
 * counted step, through runCounterStep or the subscription's increment, adds one and refreshes
 * again. A later startProgress replaces the counts of the last step. The view is a proxy that
 * records refresh keys, and the model is an anonymous subclass whose hooks do nothing.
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
import jclient.Contract2;
import jfix.FixDimensionTransferRequest;
import portfolio.PortfolioPageModelsSupport.InvestmentActionSource;
import portfolio.PortfolioPageModelsSupport.InvestmentType;
import portfolio.model.InvestmentInstance.ActionType;

/** A model run's progress: each step counts toward the step's total and redraws that step in the model's view. */
class ModelSubscriptionTest {

    /** The keys the model's view was asked to refresh, in order. */
    private final List<String> refreshed = new ArrayList<>();

    /**
     * A dynamic proxy implements TaskRunner, records the first argument of each refresh call and
     * returns null for every method.
     */
    private final TaskRunner view = (TaskRunner) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {TaskRunner.class}, (p, m, args) -> {
                // args is null for calls with no arguments, so those calls are skipped.
                if (m.getName().equals("refresh") && args != null) {
                    refreshed.add((String) args[0]);
                }
                return null;
            });

    /** A model with no investments of its own; only its progress is used here. */
    private final InvestmentModel model = new InvestmentModel(view, InvestmentType.INVEST, InvestmentActionSource.CREATE_ORDER) {
        // These overrides return empty or zero values and ignore actions, so only the progress
        // code of InvestmentModel does any work.
        @Override public boolean isRoundingRequired() { return false; }
        @Override public void handleAction(ActionType action) { }
        @Override public boolean isCancelable() { return false; }
        @Override public void requestTransfers(jalrotor.models.Callback<List<FixDimensionTransferRequest>> callback) { }
        @Override void resetState() { }
        @Override Map<ia.PositionKey, Long> computeAggregates(boolean orders, boolean positions) { return Map.of(); }
        @Override double getPrice(Contract2 contract) { return 0; }
        @Override void addTransfer(FixDimensionTransferRequest transferRequest) { }
        @Override void onExecutorDone(ModelInvestmentExecutor investor, ActionType actionType) { }
        @Override void submitAggregate(ModelInvestmentExecutor executor) { }
        @Override Set<AccountSpec> getActiveAccounts() { return Set.of(); }
    };

    @Test
    void eachStepAdvancesTheProgressAndRedrawsTheStep() {
        ModelSubscription progress = model.startProgress("Creating_account_models", 3);
        assertEquals(3, model.getMaximum());
        assertEquals(0, model.getValue());
        // Starting a step refreshes the view once under the step's key.
        assertEquals(List.of("Creating_account_models"), refreshed, "the step is shown as soon as it starts");

        model.runCounterStep();
        progress.increment();
        // One runCounterStep and one increment bring the value to 2 out of 3.
        assertEquals(2, model.getValue());
        assertEquals(3, model.getMaximum());
        // One refresh at the start plus one for each of the two steps gives 3.
        assertEquals(3, refreshed.size(), "every step redraws the view");
        assertTrue(refreshed.stream().allMatch("Creating_account_models"::equals));
    }

    @Test
    void aNewStepReplacesTheProgressOfTheLastOne() {
        model.startProgress("Find_missing_models", 2).increment();
        // The earlier step stopped at 1 of 2, and those counts are dropped when the new step
        // starts.
        model.startProgress("Please_wait_investmet_data", 5);
        assertEquals(5, model.getMaximum());
        assertEquals(0, model.getValue());
        // The most recent refresh is for the new step's key.
        assertEquals("Please_wait_investmet_data", refreshed.get(refreshed.size() - 1));
    }
}
