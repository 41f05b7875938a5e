package scanner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jutils.StringUtils;

/**
 * Tells the scanner views that the user changed the volatility units, so they reformat the
 * volatility values they show. Listeners run in registration order; one that fails is logged and
 * the others still run.
 */
public final class VolatilityNotifier {

    private static final List<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();

    private VolatilityNotifier() {
    }

    /** Registers a listener run after each change of the volatility units. */
    public static void addListener(Runnable listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    /** Runs every registered listener; called when the volatility units change. */
    public static void onVolatilityTypeChanged() {
        for (Runnable listener : listeners) {
            try {
                listener.run();
            } catch (RuntimeException e) {
                StringUtils.logException("volatility units listener failed", e);
            }
        }
    }
}
