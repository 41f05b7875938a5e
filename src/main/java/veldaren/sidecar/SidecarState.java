package veldaren.sidecar;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * A state of a sidecar window, such as the template it shows. Setting a value tells the listeners
 * even when it equals the current one, so setting the same value again re-applies it.
 */
public class SidecarState<T> {

    private final List<Consumer<? super T>> listeners = new CopyOnWriteArrayList<>();
    private volatile T value;

    public SidecarState() {
    }

    public SidecarState(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    /** Stores the value and hands it to every listener. */
    public void setValue(T value) {
        this.value = value;
        for (Consumer<? super T> listener : listeners) {
            listener.accept(value);
        }
    }

    public void addListener(Consumer<? super T> listener) {
        listeners.add(listener);
    }

    public void removeListener(Consumer<? super T> listener) {
        listeners.remove(listener);
    }
}
