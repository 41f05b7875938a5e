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
