package feature.probabilitylab.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabEventListener;

/**
 * The price distribution the lab currently shows. The charts and axes read its price model and
 * listen for a {@link ModelChangeEvent} when it is replaced.
 */
public class ProbabilityModel implements TabletRegistry {
    private final List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile PriceModel priceModel;
    /** The lab's state: the contract the distribution is of. */
    private final ProbabilityLabModel state = new ProbabilityLabModel();

    public ProbabilityLabModel getState() {
        return state;
    }

    /** The contract the distribution is of; null before one is chosen. */
    public jclient.Contract2 contract() {
        return state.getContract();
    }

    /** The current distribution; null until one is calculated. */
    public PriceModel getPriceModel() {
        return priceModel;
    }

    /** Replaces the distribution and tells the listeners. */
    public void setPriceModel(PriceModel model) {
        PriceModel old = priceModel;
        priceModel = model;
        if (old != model) {
            ModelChangeEvent event = new ModelChangeEvent(this, old, model);
            for (WintabEventListener listener : listeners) {
                listener.onEvent(event);
            }
        }
    }

    /** The price span of the current distribution, from its lowest range start to its highest range end; null without one. */
    public PriceSpan getPeriod() {
        PriceModel model = priceModel;
        if (model == null || model.getRanges() == null || model.getRanges().isEmpty()) {
            return null;
        }
        double low = Double.POSITIVE_INFINITY;
        double high = Double.NEGATIVE_INFINITY;
        for (feature.probabilitylab.calc.RangeProbability range : model.getRanges()) {
            low = Math.min(low, range.getRange().getStart());
            high = Math.max(high, range.getRange().getEnd());
        }
        return new PriceSpan(low, high);
    }

    @Override
    public void addListener(WintabEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(WintabEventListener listener) {
        listeners.remove(listener);
    }
}
