package jcolumn.namedef;

import belvalio.NamedDefaultKey;
import belvalio.OrderDefaultLink;

/**
 * Where a page's named order defaults come from: the key they are saved under, the link to an
 * order's defaults if there is one, and the step that applies them.
 */
public interface NamedDefaultSource {

    /** The link to the defaults of an order, or null when the source has none. */
    OrderDefaultLink getDefaultLink();

    /** The key the named defaults are saved under. */
    NamedDefaultKey getDefaultKey();

    /** Applies the named defaults to the source. */
    void applyDefaults();

    /** Whether the source can take defaults now. */
    boolean isReady();
}
