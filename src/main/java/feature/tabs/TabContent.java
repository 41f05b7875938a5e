package feature.tabs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import belvalio.WindowConfiguration;

class TabContent<T> {
    private T value;
    /**
     * Shares an immutable empty list until the first addListener, which swaps in a mutable list.
     * Callers must not add to getListeners() directly.
     */
    private List<Consumer<WindowConfiguration>> listeners = Collections.emptyList();

    TabContent() {
    }

    /** Content holding the value from the start; null until it is assigned. */
    TabContent(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public List<Consumer<WindowConfiguration>> getListeners() {
        return listeners;
    }

    public void addListener(Consumer<WindowConfiguration> windowConfigConsumer) {
        if(listeners.isEmpty()) {
            listeners = new ArrayList<>();
        }
        listeners.add(windowConfigConsumer);
    }

    public void copyListenersTo(TabContent<?> other) {
        // Copies listener references only and leaves this list unchanged.
        listeners.forEach(listener -> other.addListener(listener));
    }

    static boolean isValueNull(TabContent<?> tab) {
        return tab == null || tab.value == null;
    }

    /**
     * The raw parameter lets any value be stored regardless of T. The value is returned for
     * chaining.
     */
    static Object setValue(TabContent tab, Object value) {
        tab.value = value;
        return value;
    }

    static boolean isEmpty(TabContent<?> tab) {
        return isValueNull(tab);
    }

    /** Sets the window configuration and hands it to the listeners waiting for it. */
    static void assign(TabContent<WindowConfiguration> tab, WindowConfiguration value) {
        tab.value = value;
        for (Consumer<WindowConfiguration> listener : new ArrayList<>(tab.listeners)) {
            listener.accept(value);
        }
    }

    /** Lets this content's listeners hear of the window it goes into once that is assigned. */
    public void linkTo(TabContent<WindowConfiguration> window) {
        copyListenersTo(window);
    }

}
