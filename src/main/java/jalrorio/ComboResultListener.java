package jalrorio;

import org.apache.logging.log4j.LogManager;

import jsecdef.DerivativeCacheEntry;

/**
 * Receives a combo contract the server resolved together with its legs, or why it could not be
 * resolved. A listener that restores a saved combo overrides {@link #restore}.
 */
public interface ComboResultListener {

    /** The combo was resolved; by default the saved combo is restored from it. */
    default void onResult(DerivativeCacheEntry combo, ComboDefinition legs) {
        restore(combo, legs);
    }

    default void restore(DerivativeCacheEntry combo, ComboDefinition legs) {
    }

    /** The server could not resolve the combo. */
    default void reject(String message) {
        LogManager.getLogger(ComboResultListener.class).warn("Combo not resolved: {}", message);
    }
}
