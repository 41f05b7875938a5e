package com.ib.jolt.util;

import java.awt.Color;
import java.util.LinkedHashMap;

import javax.swing.UIManager;

/**
 * Colors looked up by name through the look and feel's UI keys: each name maps to the UI key
 * whose color it takes.
 */
public final class UIKeysColorBag {

    /** Names to texts, e.g. names to UI keys, kept in the order they were put. */
    public static class StringMap extends LinkedHashMap<String, String> {
        private static final long serialVersionUID = 1L;
    }

    private final StringMap uiKeys;

    public UIKeysColorBag(StringMap uiKeys) {
        this.uiKeys = uiKeys != null ? uiKeys : new StringMap();
    }

    public StringMap getUiKeys() {
        return uiKeys;
    }

    /** The color of the UI key the name maps to (or of the name itself); null when none. */
    public Color getColor(String name) {
        return name == null ? null : UIManager.getColor(uiKeys.getOrDefault(name, name));
    }
}
