/*
 * Keeps a count of one account's trades as the label of an account-bound task. start registers an
 * activity listener on the trade data source and an account-event listener on the client's login
 * thread. refreshCount runs through a named delayed runner created with a 1000 delay. It counts
 * the matching trades, stores the result as the value and raises the pending flag. stop destroys
 * the runner and removes both listeners.
 */
package feature.webapp;

import jalrotor.def.AccountSpec;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import jclient.AppContext;
import jclient.ComponentFinder;

import talrenex.ModeFlags;

import jutils.StringUtils;
import jutils.thread.DelayedRunner;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.activitymonitor.ActivityListener;

import twslaunch.jutils.ApplicationPaths;
import twslaunch.jutils.CtciLoginThread;
import twslaunch.jutils.ClosePriceExplanationColumn;

public class TradesCountTask extends AccountBoundTask {

    private static final Logger LOGGER = LogManager.getLogger();

    private ActivityListener monitor;
    private final DelayedRunner fetcher;
    private final AtomicReference<ClosePriceExplanationColumn> currentListener;
    /**
     * Returned by getKind, so equals and hashCode use it to tell this task type apart.
     */
    public static int KIND_ID = -28;

    public TradesCountTask(AccountSpec spec) {

        super(spec);

        monitor = new ActivityRefreshListener(this);

        currentListener = new AtomicReference<>();

        fetcher = ComponentFinder.createRunner("TradesCountDataFetcher", 1000, this::refreshCount);
    }

    private static ModeFlags getTradeSource() {
        return AppContext.getInstance().getServices().getTradeData();
    }

    @Override
    protected String getName() {
        return "TradesCounter";
    }

    @Override
    public int getKind() {
        return KIND_ID;
    }

    @Override
    public void start() {
        getTradeSource().addListener(monitor);
        // Kept in an AtomicReference so stop removes the same instance that start registered,
        // since each method-reference evaluation can yield a new object.
        final ClosePriceExplanationColumn listener = this::onAccountEvent;
        currentListener.set(listener);
        CtciLoginThread.forClient(getClient().clientId()).addListener(listener);
    }

    @Override
    public void stop() {
        fetcher.destroy();
        getTradeSource().removeListener(monitor);
        // getAndSet(null) lets only the first stop remove the listener; a repeated stop finds null
        // and skips removal.
        final ClosePriceExplanationColumn listener = currentListener.getAndSet(null);
        if (listener != null) {
            CtciLoginThread.forClient(getClient().clientId()).removeListener(listener);
        }
    }

    private void refreshCount() {
        final List tab = getTradeSource().getTrades();
        final StringUtils[] y=FeatureGate.getFlags();

        // Counts the trade list entries that the account spec matches; for example, 3 matching
        // trades give a count of 3.
        final Long count = tab.stream()
                .filter(getAccount()::matches)
                .count();
        // The label is the count as text, such as "3", when flags are set or
        // StringUtils.isPositive accepts the count; otherwise it is null.
        String label=(y!=null||StringUtils.isPositive(count))?String.valueOf(count):null;

        if (y==null) {
            // An unchanged label returns early, so pending is raised only when the stored value
            // changes.
            if (StringUtils.stringsEqual(getValue(), label)) {
                return;
            }
            setValue(label);
        }
        markPending();
    }

    @Override
    public String getLabel() {
        return getValue();
    }

    @Override
    public void destroy() {
        super.destroy();

    }

    private void onAccountEvent(final ApplicationPaths event) {
        // Any account event resets the label to the empty string and flags it pending, so the next
        // poll sees a blank until refreshCount stores a count.
        setValue(EMPTY);
        markPending();
    }

    /**
     * Gives same-package code this task's runner; stop destroys that runner.
     */
    static DelayedRunner getFetcher(TradesCountTask task) {
        return task.fetcher;
    }
}
