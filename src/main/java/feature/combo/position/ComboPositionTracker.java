package feature.combo.position;

import app.portfolio.PortfolioSource;

import jalrotor.def.AccountSpec;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeListener;

import jutils.Quantity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.PortfolioChangeEvent$EventType;

import talrenex.AccountTradingSummary;

/**
 * Follows the combo positions of a manager that are shown: listeners hear when one is added, and
 * positions waiting for their trades to be backed out are backed out once the day's trading
 * summary of their account is there.
 */
public class ComboPositionTracker
{
    public static final Logger LOG = LogManager.getLogger(ComboPositionTracker.class);

    private final ComboPositionManager manager;
    private final Map<String, ComboPosition> tracked = new ConcurrentHashMap<>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public ComboPositionTracker(ComboPositionManager manager) {
        this.manager = manager;
    }

    static Logger getLogger() {
        return LOG;
    }

    static ComboPositionManager getManager(ComboPositionTracker tracker) {
        return tracker.manager;
    }

    public void addListener(ChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Same as addListener: the listener hears of the combo positions added. */
    public void addChangeListener(ChangeListener listener) {
        addListener(listener);
    }

    /** The combo positions the account holds, from the manager. */
    public List<ComboPosition> getPositions(AccountSpec account) {
        return manager.getPositions(account);
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /** Starts following the position; one of the same combo key is replaced. */
    void trackPosition(ComboPosition position) {
        tracked.put(String.valueOf(position.getKey()), position);
    }

    /** Stops following every position. */
    public void clear() {
        tracked.clear();
    }

    /** Tells the listeners that take the event's key. */
    void fire(PositionChangeEvent event) {
        String key = event.getKey();
        for (ChangeListener listener : listeners) {
            if (PortfolioSource.matches(listener, key)) {
                listener.stateChanged(event);
            }
        }
    }

    /** Backs out every followed position still waiting for it. */
    static void backoutPositions(ComboPositionTracker tracker) {
        for (ComboPosition position : tracker.tracked.values()) {
            if (position.isBackoutPending()) {
                tracker.backout(position);
            }
        }
    }

    /** The day's trading summary of the account is there: its followed positions are backed out. */
    void backoutTrades(AccountSpec account, AccountTradingSummary summary) {
        int count = 0;
        for (ComboPosition position : tracked.values()) {
            if (account == null || account.equals(position.getAccount())) {
                backout(position);
                count++;
            }
        }
        LOG.trace("backoutTrades: account={} summary={} positions={}", account, summary.getSpec(), count);
    }

    private void backout(ComboPosition position) {
        position.setBackoutPending(false);
        if (ComboPositionManager.isActive(manager)) {
            ComboPositionManager.getEventBus(manager).publish(buildEvent(position, position.getPositionFor(ComboPositionAggregation.BACKOUT)));
        }
    }

    /** The event telling the position's subscribers the position left after backing out. */
    static PositionChangeEvent buildEvent(ComboPosition position, Quantity backoutPosition) {
        return new PositionChangeEvent(PortfolioChangeEvent$EventType.s_MODIFY, position, backoutPosition);
    }
}
