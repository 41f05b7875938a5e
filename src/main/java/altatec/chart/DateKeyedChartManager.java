/*
 * Keeps one subscription per date in step with the date set a supplier yields, re-reading that set
 * when the panel model sends an event that passes the filter or is a ModelAgentPair. Each refresh
 * diffs the supplied dates against the held ones. It closes dates that vanished and has the
 * subclass open new ones through keyFor and createDestroyable, adding their keys to the shared
 * ChartModel tracker. The constructor registers on the model, so destroy is needed to unregister.
 */
package altatec.chart;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.CustomDate;

import ia.AppContext;
import app.portfolio.IAUsageStatistics.IaFeature;
import ia.altatec.model.AltaTecPanel;

import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import jclient.Contract2;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

abstract class DateKeyedChartManager<Key> implements WintabEventListener, Destroyable {

    protected final AltaTecPanel model;
    protected final ContractID contractId;
    protected final Contract2 marketData;
    private final Destroyables.CollectorView view;
    private final ChartModel tracker;
    /**
     * Its key set is what each refresh diffs against. A date skipped by isLive, or whose
     * createDestroyable returned null, is never stored, so it counts as new on every refresh.
     */
    private final Map<CustomDate, Destroyable> dateDestroyables = Maps.newHashMap();
    protected final Supplier<Set<CustomDate>> dateSupplier;
    private final Predicate<WintabEvent> filter;
    private final IaFeature feature;

    public DateKeyedChartManager(
            IaFeature feature,
            AltaTecPanel model,
            ContractID contractId,
            Contract2 marketData,
            Destroyables.CollectorView view,
            ChartModel tracker,
            Supplier<Set<CustomDate>> dateSupplier,
            Predicate<WintabEvent> filter) {
        this.marketData = marketData;
        this.feature = feature;
        this.model = model;
        this.contractId = contractId;
        this.view = view;
        this.tracker = tracker;
        this.dateSupplier = dateSupplier;
        this.filter = filter;

        this.model.addListener(this);
    }

    protected boolean isViewDestroyed() {
        return view.isDestroyed();
    }

    @Override
    public void destroy() {
        model.removeListener(this);
        // The key set is copied first because removeDates removes entries from this same map while
        // it loops.
        removeDates(Sets.newHashSet(dateDestroyables.keySet()));
    }

    @Override
    public void onEvent(WintabEvent e) {
        if (filter.test(e) || e instanceof ModelAgentPair) {
            refreshDates();
        }
    }

    private void refreshDates() {
        Set<CustomDate> dates = dateSupplier.get();

        Set<CustomDate> keys = dateDestroyables.keySet();
        Set<CustomDate> obsolete = Sets.difference(keys, dates);
        Set<CustomDate> newDates = Sets.difference(dates, keys);

        // Example: held {A,B} and supplied {B,C} give obsolete {A} and new {C}; held and supplied
        // both {B} end here with no work.
        if (newDates.isEmpty() && obsolete.isEmpty()) {
            return;
        }

        LogWriter.Debug(this, "days changed", keys, obsolete, newDates, dates);

        removeDates(obsolete);

        for (CustomDate date : newDates) {
            createEntry(date);
        }
    }

    private void createEntry(CustomDate date) {
        if (view.isDestroyed() || isLive(date)) {
            return;
        }

        if (feature != null) {
            AppContext.instance().statistics().record(feature);
        }

        Key key = keyFor(date);
        tracker.add(key);

        // The untracker lets the subclass drop the key from the tracker while the date entry stays
        // in place.
        Destroyable destroy = createDestroyable(date, key, () -> untrack(key));
        if (destroy != null) {
            dateDestroyables.put(date, destroy);
        }
    }

    abstract Destroyable createDestroyable(CustomDate date, Key key, Runnable untracker);

    protected void removeDates(Set<CustomDate> dates) {
        for (CustomDate date : dates) {
            // A fresh key is built here, so keyFor must give a key the tracker treats as equal to
            // the one added in createEntry for the same date.
            tracker.remove(keyFor(date));
            Destroyables.silentDestroy(dateDestroyables.remove(date));
        }
    }

    boolean isLive(CustomDate date) {
        return false;
    }

    abstract Key keyFor(CustomDate date);

    private void untrack(Object key) {
        tracker.remove(key);
    }
}
