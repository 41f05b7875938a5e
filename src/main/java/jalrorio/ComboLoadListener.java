package jalrorio;

import jsecdef.DerivativeCacheEntry;

/** Follows the loading of combo definitions. */
public interface ComboLoadListener {

    /** A combo was loaded, with the definition it was built from. */
    void onLoaded( DerivativeCacheEntry combo, ComboDefinition definition);

    /** Loading has ended; no more combos follow. */
    void onFinished();
}
