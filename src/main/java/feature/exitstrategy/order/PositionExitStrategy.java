package feature.exitstrategy.order;

import feature.exitstrategy.ExitStrategyEvent$Type;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jcolumn.OrderColumns;

import talrenex.PositionSnapshot;

import trader.common.tag.Tags;
import trader.extendedentry.attached.AttachedEntry;

/**
 * The exit strategy of one position: the position, the exit order entries made for it and the
 * listeners told of changes to them. An embedded strategy is shown inside another window.
 */
public class PositionExitStrategy {

    /** The attached order kind of an exit order: an attached order showing the default order columns. */
    public static final AttachedEntry DEFAULT_ATTACHED = AttachedEntry.of(Tags.ATTACHED_ORDER, OrderColumns.DEFAULTS);

    private final PositionSnapshot position;
    private final boolean embedded;
    private final OrderEntryList entries = new OrderEntryList(this, null);
    private final List<Consumer<ExitStrategyEvent$Type>> listeners = new CopyOnWriteArrayList<>();

    public PositionExitStrategy(PositionSnapshot position, boolean embedded) {
        this.position = position;
        this.embedded = embedded;
    }

    /** The position the strategy exits. */
    public PositionSnapshot getPosition() {
        return position;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    /** The order entries of the strategy, in the order they were added. */
    public List<ExitStrategyOrderEntry> getEntries() {
        return entries;
    }

    public void addEntry(ExitStrategyOrderEntry entry) {
        if (entry != null && !entries.contains(entry)) {
            entries.add(entry);
        }
    }

    /** Takes the entry out of the strategy and releases it. */
    public void removeEntry(ExitStrategyOrderEntry entry) {
        if (entries.remove(entry)) {
            entry.destroy();
        }
    }

    public void addListener(Consumer<ExitStrategyEvent$Type> listener) {
        listeners.add(listener);
    }

    public void removeListener(Consumer<ExitStrategyEvent$Type> listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners what changed. */
    public void fireEvent(ExitStrategyEvent$Type type) {
        for (Consumer<ExitStrategyEvent$Type> listener : listeners) {
            listener.accept(type);
        }
    }

    /** Releases every entry and drops the listeners. */
    public void destroy() {
        for (ExitStrategyOrderEntry entry : entries) {
            entry.destroy();
        }
        entries.clear();
        listeners.clear();
    }
}
