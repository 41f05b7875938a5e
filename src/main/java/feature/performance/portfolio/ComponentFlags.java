/*
 * Abstract base for portfolio performance components that keeps a weakly held desktop, a set of
 * event listeners and a one-shot destroyed flag. Events reach listeners in one of two ways:
 * directly through notifyListeners, or wrapped in a PortfolioEventTask that is handed to
 * StringUtils.runAsync. Once destroy flips the flag, releaseResources runs once, the listeners are
 * cleared and later notifications are dropped. A static int array is shared by every instance; the
 * class initializer supplies a two-element array, and callers may swap it through setCache.
 */
package feature.performance.portfolio;

import feature.desktop.DesktopHost;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import jutils.StringUtils;

public abstract class ComponentFlags implements PortfolioShortfall {
    /**
     * Shared across all instances and subclasses; getCache and flags return this same array, and
     * PortfolioModel replaces it with a three-element array in debug mode.
     */
    private static int[] cache;

    static {
        if (getCache() == null)
            setCache(new int[2]);
    }
    /**
     * Guards teardown: compareAndSet in destroy lets exactly one caller run it, even when several
     * threads race.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    protected WeakReference<DesktopHost> desktopRef;
    /**
     * Copy-on-write, so notifyListeners iterates a snapshot; adding or removing a listener during
     * dispatch does not throw, and an equal listener is stored only once.
     */
    private final Set<holdingsExpiriesKey> listeners = new CopyOnWriteArraySet<>();

    public boolean isDestroyed() {
        return destroyed.get();
    }

    @Override
    public DesktopHost getDesktop() {
        // While the shared cache is set, this returns null both when no desktop was ever set and
        // when the desktop has been garbage collected.
        return (getCache() != null) ? (desktopRef == null ? null : desktopRef.get()) : desktopRef.get();
    }

    protected abstract void releaseResources();

    protected void fireEvent(PortfolioPerformanceEvent.Type type) {
        notifyListeners(type, null);
    }

    void notifyEvent(PortfolioPerformanceEvent.Type eventType) {
        postEventAsync(eventType, null);
    }

    void postEventAsync(PortfolioPerformanceEvent.Type eventType, ScenarioDetails refreshScenarioDetails) {
        // Deferred through runAsync rather than delivered inline; the task carries this component,
        // the type and the optional scenario details.
        Runnable cmd = new PortfolioEventTask(this, eventType, refreshScenarioDetails);
        StringUtils.runAsync(cmd);
    }

    @Override
    public void setDesktop(DesktopHost desktop) {
        // Held weakly so this component does not keep the desktop reachable, which means
        // getDesktop may later yield null.
        desktopRef = new WeakReference<>(desktop);
    }

    @Override
    public void destroy() {
        ComponentFlags insets;
        // Only the first call passes; repeat calls return before anything is released twice.
        if ((insets = this) != null && !insets.destroyed.compareAndSet(false, true)) {
            return;
        }

        releaseResources();

        insets = this;

        insets.listeners.clear();
    }

    @Override
    public void addListener(holdingsExpiriesKey listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(holdingsExpiriesKey listener) {
        listeners.remove(listener);
    }

    protected void notifyListeners(PortfolioPerformanceEvent.Type type, ScenarioDetails details) {
        ComponentFlags insets;
        // After destroy, no event is built or delivered.
        if ((insets = this) != null && insets.destroyed.get()) {
            return;
        }

        MarketplaceReimportCallback event = MarketplaceReimportCallback.create(insets, type, details);
        for (holdingsExpiriesKey listener : listeners) {
            listener.onEvent(event);
        }
    }

    @Override
    public void refreshScenario(ScenarioDetails details) {
        // The refresh event is posted first; CHART_READY is posted only when chart data is already
        // present.
        postEventAsync(PortfolioPerformanceEvent.Type.REFRESH_SCENARIO_DETAILS, details);
        ComponentFlags insets;
        if ((insets = this) != null && insets.hasChartData()) {
            insets.notifyEvent(PortfolioPerformanceEvent.Type.CHART_READY);
        }
    }

    public static void setCache(int[] cache) {
        ComponentFlags.cache = cache;
    }

    public static int[] getCache() {
        return cache;
    }

    public static int[] flags() {
        return cache;
    }
}
