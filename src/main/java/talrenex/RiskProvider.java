package talrenex;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

import jalrotor.def.AccountSpec;

import jclient.TradingTab;

/**
 * The risk data of one underlyer as its manager computes it for a tab and an account. Work on the
 * data runs on the manager's executor; the listener, when there is one, is told each time the
 * data changed.
 */
public abstract class RiskProvider implements DataProvider {

    private final RiskDataManager manager;
    private final TradingTab tab;
    private final Executor executor;
    private final int conid;
    private final AccountSpec account;
    private final Consumer<RiskProvider> listener;

    protected RiskProvider(RiskDataManager manager, TradingTab tab, Executor executor, int conid,
                           AccountSpec account, Consumer<RiskProvider> listener) {
        this.manager = manager;
        this.tab = tab;
        this.executor = executor;
        this.conid = conid;
        this.account = account;
        this.listener = listener;
    }

    @Override
    public int getConid() {
        return conid;
    }

    public RiskDataManager getManager() {
        return manager;
    }

    public TradingTab getTab() {
        return tab;
    }

    /** The account the risk is computed for. */
    public AccountSpec getAccount() {
        return account;
    }

    /** Runs the task on the manager's executor, in the order tasks were handed in. */
    protected void execute(Runnable task) {
        executor.execute(task);
    }

    /** Tells the listener, if any, that the data changed. */
    protected void fireChanged() {
        if (listener != null) {
            listener.accept(this);
        }
    }
}
