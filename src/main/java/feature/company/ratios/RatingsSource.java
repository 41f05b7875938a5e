package feature.company.ratios;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.TopView;

import jutils.StringUtils;

/**
 * The fundamental ratios received for a company, by ratio key. EMPTY stands for ratios not
 * received yet, NO_DATA for a company the server has no ratios for.
 */
public class RatingsSource {

    public static final RatingsSource EMPTY = new RatingsSource();
    public static final RatingsSource NO_DATA = new RatingsSource();

    private final Map<String, Double> values = new ConcurrentHashMap<>();
    private final Map<String, Double> frozenValues = new ConcurrentHashMap<>();

    /** Whether the source holds no ratio, as EMPTY, NO_DATA or null do. */
    public static boolean isEmpty(RatingsSource source) {
        return source == null || source == EMPTY || source == NO_DATA || source.values.isEmpty();
    }

    /** Stores a ratio; frozen values are the ones kept from the last close, shown in frozen views. */
    public void put(String fieldKey, double value, boolean frozen) {
        if (this == EMPTY || this == NO_DATA || fieldKey == null) {
            return;
        }
        (frozen ? frozenValues : values).put(fieldKey, value);
        fireChanged();
    }

    private final java.util.List<RatingsChangeListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<RatingsChangeListener> quietListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Told of every ratio stored; QUIET listeners after the others. */
    public void addListener(RatingsChangeListener listener, FundamentalRatios$FundamentalRatiosPriority priority) {
        if (listener == null || listeners.contains(listener) || quietListeners.contains(listener)) {
            return;
        }
        (priority == FundamentalRatios$FundamentalRatiosPriority.QUIET ? quietListeners : listeners).add(listener);
    }

    public void removeListener(RatingsChangeListener listener) {
        listeners.remove(listener);
        quietListeners.remove(listener);
    }

    private void fireChanged() {
        for (RatingsChangeListener l : listeners) {
            l.onRatingsChanged(this);
        }
        for (RatingsChangeListener l : quietListeners) {
            l.onRatingsChanged(this);
        }
    }

    /** The ratios as shown in the view: one entry per ratio, its value with two decimals. */
    public feature.description.DescriptionItems getView(TopView view) {
        feature.description.DescriptionItems items = new feature.description.DescriptionItems(feature.description.DescriptionSettings.getDefault());
        java.util.Set<String> keys = new java.util.TreeSet<>(values.keySet());
        if (view != null && view.isFrozen()) {
            keys.addAll(frozenValues.keySet());
        }
        for (String key : keys) {
            Double v = view != null && view.isFrozen() && frozenValues.containsKey(key) ? frozenValues.get(key) : values.get(key);
            if (v != null) {
                items.add(new feature.description.DescriptionValue(new trader.common.tag.Tag(key), StringUtils.formatNumber(v, 2, 2, true)));
            }
        }
        return items;
    }

    /** The ratio's value for the view; Double.MAX_VALUE when it was not received. */
    public double value(RatioDefinition ratio, TopView view) {
        if (ratio == null) {
            return Double.MAX_VALUE;
        }
        Double v = view != null && view.isFrozen() ? frozenValues.get(ratio.fieldKey()) : null;
        if (v == null) {
            v = values.get(ratio.fieldKey());
        }
        return v == null ? Double.MAX_VALUE : v;
    }

    /** The ratio as received (not the frozen value); null when it was not received. */
    public RatingInfo get(RatioDefinition ratio) {
        Double v = ratio == null ? null : values.get(ratio.fieldKey());
        return v == null ? null : new RatingInfo(ratio, v);
    }

    /** Follows the ratios for a view: told of every ratio stored, at the priority given. */
    public void subscribe(RatiosListener listener, FundamentalRatios$FundamentalRatiosPriority priority) {
        addListener(listener, priority);
    }

    /** Stops telling the listener of stored ratios. */
    public void unsubscribe(RatiosListener listener) {
        removeListener(listener);
    }

    /**
     * The ratios as description entries for the view: one row per ratio, its value with two
     * decimals; null when no ratio was received.
     */
    public feature.description.FinancialValue forView(TopView view) {
        java.util.List<feature.description.ContractGroup> rows = new java.util.ArrayList<>();
        feature.description.DescriptionItems items = getView(view);
        for (int i = 0; i < items.size(); i++) {
            feature.description.DescriptionItem item = items.getItem(i);
            Object value = item instanceof feature.description.DescriptionValue
                    ? ((feature.description.DescriptionValue) item).getValue() : item.toString();
            rows.add(new feature.description.ContractGroup(item.getTag(), value));
        }
        return rows.isEmpty() ? null : new feature.description.FinancialValue(this, rows);
    }

    /** The ratio's value as cell text with two decimals; empty when it was not received. */
    public String format(RatioDefinition ratio, TopView view) {
        double v = value(ratio, view);
        return StringUtils.isValid(v) ? StringUtils.formatNumber(v, 2, 2, true) : "";
    }
}
