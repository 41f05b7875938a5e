package feature.benchmarker.aggregation;

import feature.partitions.Model2;

import jalrotor.models.ModelsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import talrenex.AccountSummaryFactory;
import talrenex.AccountTradingSummary;

/**
 * Collects the trading summaries of the accounts of one scope. While a registry is collecting it
 * counts as an active underlying, so position aggregations go through the portfolio manager until
 * it finishes.
 */
public class AggregationRegistry {

    /** Registries that started collecting and have not finished yet. */
    private static final Set<AggregationRegistry> active = Collections.synchronizedSet(new HashSet<>());

    /** Set once a collection pass ended without progress; cleared by the next pass that progresses. */
    private static volatile boolean finished;

    private final List<AccountTradingSummary> accounts = new CopyOnWriteArrayList<>();
    private final List<Runnable> finishListeners = new CopyOnWriteArrayList<>();
    private volatile boolean done;

    /** Starts collecting; the registry stays active until {@link #finish(AggregationRegistry)}. */
    public AggregationRegistry() {
        active.add(this);
    }

    /** Listener to register with the models of the scope; each change adds that scope's summaries. */
    public ModelsListener listenerFor(AccountSummaryFactory client, Model2 scope) {
        return new ScopeAccountCollector(this, client, scope);
    }

    /** Runs the given task once collecting is finished (at once when it already is). */
    public void onFinished(Runnable task) {
        if (done) {
            task.run();
        } else {
            finishListeners.add(task);
            if (done && finishListeners.remove(task)) {
                task.run();
            }
        }
    }

    /** Summaries collected so far. */
    public List<AccountTradingSummary> getAccounts() {
        return Collections.unmodifiableList(new ArrayList<>(accounts));
    }

    public boolean isDone() {
        return done;
    }

    /** True while collection passes still progress, that is no pass has marked the registry finished. */
    static boolean isProgressing() {
        return !finished;
    }

    static void setFinished(boolean value) {
        finished = value;
    }

    /** True while some registry is still collecting. */
    static boolean hasActiveUnderlying() {
        return !active.isEmpty();
    }

    /** The live list of summaries of the given registry, which collectors add to. */
    static List<AccountTradingSummary> accountsOf(AggregationRegistry target) {
        return target.accounts;
    }

    /** Ends collecting for the given registry and runs its finish listeners. */
    static void finish(AggregationRegistry target) {
        active.remove(target);
        target.done = true;
        for (Runnable task : target.finishListeners) {
            if (target.finishListeners.remove(task)) {
                task.run();
            }
        }
    }

}
