/*
 * Combines a live derivative loader and a historical chain loader behind one selection group, and
 * picks which of them fills the shared strike, expiry, right and price maps from the dates
 * selected in a term structure view. The constructor builds both children, listens to the contract
 * and loads any initial dates. Each term structure selection event runs loadDates, which records
 * whether real-time and historical dates are present, forwards the dates to the historical loader
 * and may call refresh. refresh waits for the live loader, then either defers to the inherited
 * refresh or copies one child's maps, and finally applies defaults on the AWT event thread.
 */
package app.utils;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyables.Collector;
import com.ib.odm.ia.HistoricalOptionChain.OptionChainMetaData;

import feature.volatilitylab.base.CustomDate;

import ia.altatec.AltaTecDefaults;
import altatec.chart.ChartModel;
import altatec.chart.ChartSeries;
import ia.altatec.model.ContinuousContractModel;
import ia.termstruct.TermStructSelectable;
import ia.termstruct.TermStructureUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.OptionExerciseStyle;

import belvalio.SingleSelectionSetting;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import twslaunch.jutils.AWTUtils;

class OptionChainComposite extends SelectionGroup implements WintabEventListener {
    private DerivativeCacheLoader liveModel;

    private OptionChainLoader historicalModel;

    private List<DerivativeCacheBase> childModels;

    /**
     * Set while the last date list held a real-time date; starts true.
     */
    private volatile boolean ready = true;

    /**
     * Set while the last date list held a valid historical date; starts false.
     */
    private volatile boolean pending = false;

    OptionChainComposite(final List<CustomDate> dates, final ContinuousContractModel contract, final ContractID priceID, final Contract2 underlying, final ColumnFilter colFilter, final Collector destroyables, final ChartModel chartModel, final String owner, final boolean standalone, final Consumer<Set<Double>> setStrikes, final Consumer<SingleSelectionSetting> setExpiry, final Consumer<SingleSelectionSetting> setRight, final Consumer<SingleSelectionSetting> setExSt, final Consumer<Map<Boolean, Set<ChartSeries>>> setSeries) {
        super(destroyables, owner, setStrikes, setExpiry, setRight, setExSt, setSeries);
        // The listener is attached only when the collector accepts the matching unregister
        // callback, so every registration has its removal queued with destroyables.
        if (this.destroyables.add(() -> this.unregisterFrom(contract))) {
            contract.addListener(this);
        }
        // Only setSeries reaches the two children; their strike, expiry, right and exercise-style
        // consumers are null, and the owner string doubles as the historical loader's symbol.
        this.liveModel = new DerivativeCacheLoader(this, priceID, underlying, colFilter, destroyables, chartModel, owner, standalone, null, null, null, null, setSeries);
        this.historicalModel = new OptionChainLoader(this, priceID, underlying, destroyables, chartModel, owner, null, null, null, null, setSeries);
        final List<DerivativeCacheBase> models = Collections.unmodifiableList(Arrays.asList(this.liveModel, this.historicalModel));
        this.childModels = models;
        // With null dates the flags keep their start values until the first selection event.
        if (dates != null) {
            this.loadDates(dates);
        }
    }

    @Override
    public List<OptionChainMetaData> getChain(final CustomDate date) {
        return this.historicalModel.getChain(date);
    }

    @Override
    protected Collection<DerivativeCacheBase> getChildModels() {
        return this.childModels;
    }

    @Override
    protected Map<String, OptionExerciseStyle> getExerciseStyles() {
        return this.liveModel.getExerciseStyles();
    }

    private void unregisterFrom(final ContinuousContractModel contract) {
        contract.removeListener(this);
    }

    @Override
    public void onEvent(final WintabEvent event) {
        if (!(event instanceof TermStructSelectable)) {
            return;
        }
        // Events after destruction are dropped so a destroyed composite never reloads dates.
        if (this.destroyables.isDestroyed()) {
            return;
        }
        final TermStructSelectable selectable = (TermStructSelectable) event;
        this.loadDates(selectable.getSelectionView().getDates());
    }

    private void loadDates(final List<CustomDate> dates) {
        boolean containsHistorical = false;
        boolean containsRealTime = false;
        for (final CustomDate date : dates) {
            // Because of the else-if, a date in REAL_TIME_DATES counts only as real-time, even if
            // it is also a valid date.
            if (TermStructureUtil.REAL_TIME_DATES.contains(date)) {
                containsRealTime = true;
            } else if (AltaTecDefaults.isValidDate(date)) {
                containsHistorical = true;
            }
            if (containsHistorical && containsRealTime) {
                break;
            }
        }
        // refresh only when the real-time part changed while the historical part stayed the same
        final boolean changed = this.pending == containsHistorical && this.ready != containsRealTime;
        this.pending = containsHistorical;
        this.ready = containsRealTime;
        // Called before the early return, so the historical loader follows every selection even
        // when this composite skips its refresh.
        this.historicalModel.setDates(dates);
        if (!changed) {
            return;
        }
        this.refresh();
    }

    @Override
    protected void refresh() {
        // Nothing is published in any branch until the live loader has all its data.
        if (!this.liveModel.hasAllData()) {
            return;
        }
        this.syncFromChildren();
        // With both kinds selected, the inherited refresh takes over and no maps are copied here.
        if (this.ready && this.pending) {
            super.refresh();
            return;
        }
        this.seriesMap.put(Boolean.TRUE, this.liveModel.getSeries(true));
        this.seriesMap.put(Boolean.FALSE, this.historicalModel.getSeries(false));
        // Historical only: the maps wait for the historical loader, though the series map above is
        // already updated.
        if (this.pending) {
            if (!this.historicalModel.hasAllData()) {
                return;
            }
            this.strikeMap.putAll(this.historicalModel.strikeMap);
            this.expiryMap.putAll(this.historicalModel.expiryMap);
            this.rightMap.putAll(this.historicalModel.rightMap);
            this.latestKey = this.historicalModel.latestKey;
            this.dirty.set(this.historicalModel.dirty.get());
            // priceKey is cleared rather than copied, as only the live branch supplies it;
            // exercise styles still come from the live loader.
            this.priceKey.clear();
            this.updateSelection(this.liveModel.getExerciseStyles());
        } else {
            // putAll merges rather than replaces, so keys already in the shared maps stay unless
            // the child overwrites them.
            this.strikeMap.putAll(this.liveModel.strikeMap);
            this.expiryMap.putAll(this.liveModel.expiryMap);
            this.priceKey.putAll(this.liveModel.priceKey);
            this.rightMap.putAll(this.liveModel.rightMap);
            this.latestKey = this.liveModel.latestKey;
            this.dirty.set(this.liveModel.dirty.get());
        }
        // Defaults run later on the AWT event thread, after these maps are filled.
        AWTUtils.invokeLater(this::applyDefaults);
    }

    private void applyDefaults() {
        this.updateDefaults(this.strikes, this.defaultTc, this.defaultMult);
    }
}
