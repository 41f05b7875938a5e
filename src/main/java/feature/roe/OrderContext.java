package feature.roe;

import belvalio.NamedDefaultKey;

import jclient.Contract2;

/**
 * What an order entry works on: its contract, and the named order preset the user picked for it,
 * if any.
 */
public interface OrderContext {

    /** Holds the named preset picked for the entry. */
    interface NamedHolder {
        /** The picked preset, or null when the entry uses the contract's defaults. */
        NamedDefaultKey getNamedKey();
    }

    Contract2 getContract();

    NamedHolder getNamedHolder();
}
