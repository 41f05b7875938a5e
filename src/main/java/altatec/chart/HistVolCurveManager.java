/*
 * Subscribes, per historical date, to the app's histVolCurves service for one contract and curve
 * source, and feeds a consumer of tuples pairing a date with a map of ltd strings to curves. The
 * base class decides which dates are open. This class adds a source-specific key and a cache of
 * received curves that it prunes along with the dates. It also adds a second model listener that
 * re-sends cached curves on EVENT_RESET. The shorter constructors supply default date and event
 * rules and adapt a VolCurveListener into the consumer through forwardVolCurves.
 */
package altatec.chart;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.data.Tuple2;
import com.ib.odm.ia.HistVolCurve;

import feature.volatilitylab.base.CustomDate;

import ia.AppContext;
import app.portfolio.IAUsageStatistics.IaFeature;
import ia.altatec.AltaTecDefaults;
import ia.altatec.AltaTecFlags;
import ia.altatec.VolPriceChoice;
import ia.altatec.model.AltaTecPanel;
import ia.termstruct.TermStructSelectable;
import ia.termstruct.TermStructureUtil;

import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import jclient.Contract2;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

final class HistVolCurveManager extends DateKeyedChartManager<CurveRequest> {

    private final String label;
    private final HistVolCurve.Source source;
    private final boolean usesRealtime;
    private final Consumer<Tuple2<CustomDate, Map<String, Curve>>> listener;
    private final WintabEventListener modelListener;
    private final Map<CustomDate, Map<String, Curve>> volCurvesByDate;

    public HistVolCurveManager(IaFeature feature, AltaTecPanel model, ContractID contractId, Contract2 marketData, HistVolCurve.Source source, VolCurveListener volListener, Destroyables.CollectorView view, ChartModel tracker) {
        // Default dates come from datesFor and refreshes from shouldRefresh.
        this(feature, model, contractId, marketData, source, volListener, view, tracker, () -> datesFor(model), e -> shouldRefresh(model, e));
    }

    public HistVolCurveManager(IaFeature feature, AltaTecPanel model, ContractID contractId, Contract2 marketData, HistVolCurve.Source source, VolCurveListener volListener, Destroyables.CollectorView view, ChartModel tracker, Supplier<Set<CustomDate>> dateSupplier, Predicate<WintabEvent> filter) {
        // Each tuple reaching the consumer is fanned out to volListener one curve at a time.
        this(feature, model, contractId, marketData, source, view, tracker, dateSupplier, tuple -> forwardVolCurves(volListener, source, marketData, model, tuple), filter);
    }

    public static boolean isEnabled(AltaTecPanel model) {
        // All three must hold: the DEBUG_IV choice is allowed, it is enabled in the view
        // controller, and the term structure has a historical date.
        return VolPriceChoice.DEBUG_IV.isAllowed() && model.getViewController().isChoiceEnabled(VolPriceChoice.DEBUG_IV) && TermStructureUtil.hasHistoricalDate(model.getTermStructure().getHistoricalDate());
    }

    public HistVolCurveManager(IaFeature feature, AltaTecPanel model, ContractID contractId, Contract2 marketData, HistVolCurve.Source source, Destroyables.CollectorView view, ChartModel tracker, Supplier<Set<CustomDate>> dateSupplier, Consumer<Tuple2<CustomDate, Map<String, Curve>>> listener, Predicate<WintabEvent> eventFilter) {
        super(feature, model, contractId, marketData, view, tracker, dateSupplier, eventFilter);
        this.source = source;
        // Only VOLTICKER turns this off, so for that source isLive is always false and realtime
        // dates, if supplied, are subscribed like any other.
        usesRealtime = this.source != HistVolCurve.Source.VOLTICKER;
        this.listener = listener;
        label = "histdata/" + this.source + "/" + contractId + "@" + Integer.toHexString(hashCode());
        // Sized from the supplier's current dates, which calls the supplier once during
        // construction.
        volCurvesByDate = Maps.newHashMap(dateSupplier.get().size());
        modelListener = WintabEventListener.of(this::onModelChange);
        // This is a second listener and sees every model event, not only those passing the refresh
        // filter; destroy removes it.
        this.model.addListener(modelListener);
    }

    @Override
    CurveRequest keyFor(CustomDate date) {
        return new CurveRequest(contractId, date, source);
    }

    @Override
    boolean isLive(CustomDate date) {
        return usesRealtime && TermStructureUtil.isRealtime(date);
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    protected void removeDates(Set<CustomDate> dates) {
        for (CustomDate date : dates) {
            // Cached curves for dropped dates go first, so a later reset cannot re-send them.
            volCurvesByDate.remove(date);
        }
        super.removeDates(dates);
    }

    @Override
    Destroyable createDestroyable(CustomDate date, CurveRequest key, Runnable untracker) {
        return AppContext.instance().histVolCurves().subscribe(key, new CurveQueryCallback(this, untracker, date));
    }

    @Override
    public void destroy() {
        super.destroy();
        this.model.removeListener(modelListener);
    }

    // on reset, re-publishes the curves already received for the current dates
    private void onModelChange(WintabEvent e) {
        if (e == AltaTecPanel.EVENT_RESET && listener != null && !volCurvesByDate.isEmpty()) {
            for (CustomDate date : dateSupplier.get()) {
                Map<String, Curve> map = volCurvesByDate.get(date);
                // Dates that are still open but have no curves received yet are skipped.
                if (map == null) continue;
                listener.accept(new Tuple2<>(date, map));
            }
        }
    }

    private static void forwardVolCurves(VolCurveListener volListener, HistVolCurve.Source source, Contract2 marketData, AltaTecPanel model, Tuple2<CustomDate, Map<String, Curve>> tuple) {
        tuple.b().forEach((ltd, curve) -> forwardVolCurve(volListener, source, tuple, marketData, model, ltd, curve));
    }

    private static void forwardVolCurve(VolCurveListener volListener, HistVolCurve.Source source, Tuple2<CustomDate, Map<String, Curve>> tuple, Contract2 marketData, AltaTecPanel model, String ltd, Curve curve) {
        // With flags enabled, only ltds whose CustomDate fails isValidDate are forwarded as
        // curves.
        if (AltaTecFlags.isEnabled() && !AltaTecDefaults.isValidDate(new CustomDate(ltd))) {
            volListener.onHistVolCurve(source, tuple.a(), ChartSeries.forContract(marketData, ltd), curve);
        }

        // This check is independent of the one above, so one curve can produce both calls.
        if (isEnabled(model)) {
            volListener.onHistVolCurveCleared(source, tuple.a(), ChartSeries.forContract(marketData, ltd), curve);
        }
    }

    private static boolean shouldRefresh(AltaTecPanel model, WintabEvent e) {
        // Example: EVENT_TERM_STRUCT refreshes only while isEnabled holds; any
        // TermStructSelectable event refreshes regardless.
        return e instanceof TermStructSelectable || (e == AltaTecPanel.EVENT_TERM_STRUCT && isEnabled(model));
    }

    private static Set<CustomDate> datesFor(AltaTecPanel model) {
        // Settings dates minus the realtime dates. Example: settings {R,h1,h2} with R realtime
        // give {h1,h2}.
        Set<CustomDate> dates = Sets.difference(Sets.newHashSet(model.getSummaryModel().getSettings().getDates()), TermStructureUtil.REAL_TIME_DATES);
        if (!AltaTecFlags.isEnabled() || isEnabled(model)) {
            return dates;
        }
        // Reached only when flags are on and isEnabled is false; it keeps the dates that fail
        // isValidDate.
        dates = dates.stream().filter(HistVolCurveManager::isNotRealtime).collect(Collectors.toSet());
        return dates;
    }

    private static boolean isNotRealtime(CustomDate d) {
        boolean rv = AltaTecDefaults.isValidDate(d);
        return !rv;
    }

    /**
     * Gives package access to the cache, which this class itself only reads and prunes.
     */
    static Map<CustomDate, Map<String, Curve>> volCurvesOf(HistVolCurveManager manager) {
        return manager.volCurvesByDate;
    }

    static Consumer<Tuple2<CustomDate, Map<String, Curve>>> listenerOf(HistVolCurveManager manager) {
        return manager.listener;
    }
}
