package com.ib.jolt.gui;

import com.ib.jolt.util.DontObfuscate;

/**
 * The interface for interactor that wants to provide specialized handling when user clicks OK or Cancel.
 */
@DontObfuscate
public interface OKCancelProcessor {
    /**
     * Handle OK
     */
    default void onOK() { }
    /**
     * Handle Cancel
     */
    default void onCancel() { }
}
