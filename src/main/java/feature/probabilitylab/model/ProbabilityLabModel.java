package feature.probabilitylab.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;
import veldaren.wintab.ContractSource;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.quotezone.WintabQuoteEvent;

/**
 * The contract the probability lab analyses; its views listen for the contract changing.
 */
public class ProbabilityLabModel implements ContractSource {

    private final List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Contract2 contract;

    @Override
    public Contract2 getContract() {
        return contract;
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

    /** Makes the contract the one analysed and tells the listeners when it changed. */
    @Override
    public void changeContract(Contract2 contract) {
        if (this.contract == contract) {
            return;
        }
        this.contract = contract;
        WintabQuoteEvent event = new WintabQuoteEvent(this, WintabQuoteEvent.Type.CONTRACT);
        for (WintabEventListener l : listeners) {
            l.onEvent(event);
        }
    }
}
