package ia.opttermstruct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.CustomDate;

import jclient.Contract2;

/**
 * The context a term structure window shares with the views linked to it: the selector of the
 * chosen dates, with the selector of the chosen futures contract. A selector keeps its choice and
 * tells its listeners when it changes.
 */
public class TermStructContext {

    /** Holds a choice and tells the listeners when it changes. */
    public abstract static class Choice<T> {
        private final List<Consumer<? super T>> listeners = new CopyOnWriteArrayList<>();

        public void addListener(Consumer<? super T> listener) {
            listeners.add(listener);
        }

        public void removeListener(Consumer<? super T> listener) {
            listeners.remove(listener);
        }

        void fire(T value) {
            for (Consumer<? super T> listener : listeners) {
                try {
                    listener.accept(value);
                } catch (RuntimeException e) {
                    LogWriter.Error(this, e);
                }
            }
        }
    }

    /** The chosen futures contract. */
    public static final class FutureSelector extends Choice<Contract2> {
        private volatile Contract2 selected;

        /** Chooses the contract; listeners hear of it when it differs from the chosen one. */
        public void select(Contract2 contract) {
            if (contract == null || Contract2.isSame(selected, contract)) {
                return;
            }
            selected = contract;
            fire(contract);
        }

        /** The chosen contract; null before the first. */
        public Contract2 getSelected() {
            return selected;
        }
    }

    /** The chosen dates, with the futures selector of the context. */
    public static final class Selector extends Choice<List<CustomDate>> {
        private final FutureSelector futureSelector = new FutureSelector();
        private volatile List<CustomDate> selected = Collections.emptyList();

        /** Chooses the dates; listeners hear of them when they differ from the chosen ones. */
        public void select(List<CustomDate> dates) {
            List<CustomDate> copy = dates == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(dates));
            if (copy.equals(selected)) {
                return;
            }
            selected = copy;
            fire(copy);
        }

        /** The chosen dates, in order. */
        public List<CustomDate> getSelected() {
            return selected;
        }

        public FutureSelector getFutureSelector() {
            return futureSelector;
        }
    }

    private final Selector selector = new Selector();

    public Selector getSelector() {
        return selector;
    }
}
