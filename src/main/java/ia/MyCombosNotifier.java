package ia;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Tells the open analytics views whether the user's own combos are to be displayed. It is
 * active while at least one view listens.
 */
public final class MyCombosNotifier {

    static final MyCombosNotifier INSTANCE = new MyCombosNotifier();

    private final List<Consumer<Boolean>> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean displayMyCombos = true;

    /** Whether a view listens, so a changed setting has to be pushed. */
    public static boolean isActive() {
        return !INSTANCE.listeners.isEmpty();
    }

    public boolean isDisplayMyCombos() {
        return displayMyCombos;
    }

    /** Stores the setting and tells the listeners when it changed. */
    public void setDisplayMyCombos(boolean display) {
        if (displayMyCombos == display) {
            return;
        }
        displayMyCombos = display;
        for (Consumer<Boolean> listener : listeners) {
            listener.accept(display);
        }
    }

    public void addListener(Consumer<Boolean> listener) {
        listeners.add(listener);
    }

    public void removeListener(Consumer<Boolean> listener) {
        listeners.remove(listener);
    }
}
