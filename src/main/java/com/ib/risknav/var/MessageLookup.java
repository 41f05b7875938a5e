package com.ib.risknav.var;

import ji18n.Language;

/**
 * Texts of the risk screens, looked up by key in the client's language tables.
 */
public final class MessageLookup {

    private MessageLookup() {
    }

    /** The text of the key in the current language; the key itself when there is none. */
    public static String getMessage(String key) {
        return key == null ? "" : Language.get(key);
    }
}
