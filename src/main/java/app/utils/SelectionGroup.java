/*
 * Aggregates several DerivativeCacheBase members into one. A key update clears the group's own
 * strike state and is forwarded to every member. Refresh unions the strike maps and underlyings of
 * the members that are ready, then regroups their keys by exercise style. Setting and map
 * listeners are wrapped in change filters, so repeated identical values are not sent again, and
 * the three setting filters are reset on each key change. Publishing the strikes and the first and
 * last keys is deferred through CollectionUtils.runLater until after the selection is rebuilt.
 */
package app.utils;

import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Destroyables.Collector;

import altatec.chart.ChartSeries;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.function.Consumer;

import jfix.OptionExerciseStyle;

import belvalio.SingleSelectionSetting;

import twslaunch.jutils.CollectionUtils;

/** Combines selections from multiple derivative cache objects */
abstract class SelectionGroup extends DerivativeCacheBase {
    /** Strikes collected for the group */
    protected final Set<Double> strikes = new HashSet<>();
    protected String firstKey = null;
    protected String lastKey = null;
    protected final String label; //  useful to trace
    
    protected Collection<DerivativeCacheBase> members() { return getChildModels(); }
    
    SelectionGroup(Destroyables.Collector c, String label,
            Consumer<Set<Double> > strikeListener,
            Consumer<SingleSelectionSetting> multiplierListener,
            Consumer<SingleSelectionSetting> classListener,
            Consumer<SingleSelectionSetting> styleListener,
            Consumer<Map<Boolean, Set<ChartSeries> > > groupListener) {

        // Null listeners stay null; the strike listener is passed on unwrapped.
        super( c, strikeListener, // order: strikeListener, multiplierListener, classListener, styleListener, groupListener
                toSettingFilter(multiplierListener),
                toSettingFilter(classListener),
                toSettingFilter(styleListener),
                toMapFilter(groupListener) );
        this.label = label;
    }
    
    
    /** {@inheritDoc} 
     * <p>
     * Clears the group when the key changes and propagates the key to all members */
    @Override
    public void update(String key) {
        // Resetting the filters lets the first setting for the new key through, even if it equals
        // the last one sent for the old key.
        if (keyChanged(key) ) {
            strikes.clear();
            firstKey = null;
            lastKey = null;
            resetFilter(styleListener);
            resetFilter(multiplierListener);
            resetFilter(classListener); 
        }
        
        // Members are updated on every call, whether or not the key changed.
        for (DerivativeCacheBase d : members() ) {
            d.update(key);
        }
    }
    
    /** Ready if any member is ready */
    @Override
    boolean isReady() {
        // With no members this returns false.
        for (DerivativeCacheBase d : members() ) {
            boolean result = d.isReady();
            if (result) return true;
        }
        return false;
    }
    

    private static void resetFilter(Consumer<SingleSelectionSetting> cMult) {
        if (cMult instanceof FilteringConsumer) ((FilteringConsumer<?>) cMult).reset();
    }

    
    /** Merges strikes, underlyings and exercise styles of the ready members, then updates the selection */
    protected void refresh() {
        Map<String, OptionExerciseStyle> style = new HashMap<>();
        for (DerivativeCacheBase f : members() ) {
            if (f.isReady() ) {
                // Merging only adds entries; strikes from earlier refreshes, or from members that
                // are no longer ready, stay in the group's maps.
                mergeInto(bottomStrikes, f.bottomStrikes);
                mergeInto(topStrikes, f.topStrikes);
            
                for (Map.Entry<String, Set<String>> e : f.underlyings.entrySet() ) {
                    Set<String> pool = underlyings.get(e.getKey() );
                    if (pool == null) {
                        pool = new HashSet<>();
                        underlyings.put(e.getKey(), pool);
                    }
                    pool.addAll(e.getValue() );
                }
            
                // If two ready members map the same key, the later member's style wins.
                style.putAll(f.getExerciseStyles() );
            }
        }
        updateSelection(style);
        
        
        CollectionUtils.runLater(this::resetKeys);
    }

    /** Groups the underlyings of the ready members by exercise style */
    protected void updateSelection(Map<String, OptionExerciseStyle> style) {
        // updateState runs first because it sets disabled and topPreferred, which decide whether
        // grouping happens at all.
        updateState();
        
        priceKey.clear();
        // When the group is disabled or no style is known, priceKey is left empty.
        if (disabled.get() || style.isEmpty() ) return;

        for (DerivativeCacheBase member : members() ) {
            boolean ready = member.isReady();
            if (!ready) {
                continue;
            }

            // The boolean from groupByStyle is ignored: a member with an unstyled key empties
            // priceKey and stops its own loop, but later members still add to it.
            groupByStyle(style, member.bottomStrikes.keySet() );
        }
        
        clearStale();
    }

    private void clearStale() {
        // Example: keys A and B are both AMERICAN, and their inner maps in bottomStrikes both hold
        // key X, so overlaps is true and the whole grouping is dropped.
        if (overlaps(priceKey, bottomStrikes) ) priceKey.clear();
    }

    private boolean groupByStyle(Map<String, OptionExerciseStyle> style, Set<String> keys) {
        // classify underlying, map style to underlying keys
        for (String k : keys ) {
            OptionExerciseStyle types = style.get(k);
            if (types == null) {
                priceKey.clear();
                return false;
            }

            Set<String> keyz = priceKey.get(types);
            if (keyz == null) {
                keyz = new HashSet<>();
                priceKey.put(types, keyz);
            }

            keyz.add(k);
        }
        return true;
    }

    private void updateState() {
        boolean top0 = hasStrikes(topStrikes);
        boolean bot = hasStrikes(bottomStrikes);
        topPreferred = preferTop(topStrikes, bottomStrikes, top0, bot);
        
        // Example: when top is preferred but has no strikes, sel is false, so the group is
        // disabled even if the bottom side has strikes.
        boolean sel = topPreferred ? top0 : bot;
        disabled.set(!sel);
    }

    @Override
    public String toString() {
        return getClass().getName() + "[" + label + "]";
    }


    /** True if two underlyings of the same style share a key in their strike maps */
    private static boolean overlaps(Map<OptionExerciseStyle, Set<String> > aKeys, Map<String, Map<String, NavigableSet<Double> > > fStrikes) {
        for (Set<String> a : aKeys.values() ) {
            Set<String> ks = new HashSet<>();
            for (String k : a ) {
                Map<String, NavigableSet<Double> > list = fStrikes.get(k);
                if (list == null) continue;

                for (String s : list.keySet() ) {
                    boolean changed = ks.add(s);
                    if (!changed) return true;
                }
            }
        }
        return false;
    }


    private static void mergeInto(Map<String, Map<String, NavigableSet<Double> > > to, Map<String, Map<String, NavigableSet<Double> > > from) {
        for (Map.Entry<String, Map<String, NavigableSet<Double>>> key : from.entrySet() ) {
            // Nested maps and sets are created on demand, so the target gains every key of the
            // source and each set becomes the union of both.
            Map<String, NavigableSet<Double>> dts = to.computeIfAbsent(key.getKey(), NEW_MAP);
            for (Map.Entry<String, NavigableSet<Double>> ex : key.getValue().entrySet() ) {
                NavigableSet<Double> strikes = dts.computeIfAbsent(ex.getKey(), NEW_SET);
                strikes.addAll(ex.getValue() );
            }
        }
    }

    static SettingChangeFilter toSettingFilter(Consumer<SingleSelectionSetting> ss) {
        return ss == null ? null : new SettingChangeFilter(ss);
    }

    static MapChangeFilter toMapFilter(Consumer<Map<Boolean, Set<ChartSeries> > > ss) {
        return ss == null ? null : new MapChangeFilter(ss);
    }

    private void resetKeys() {
        // Runs after refresh through runLater and sends the current strikes and keys.
        publishStrikes(strikes, firstKey, lastKey);
    }
}
