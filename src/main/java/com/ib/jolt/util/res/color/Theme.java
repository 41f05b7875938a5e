package com.ib.jolt.util.res.color;

/**
 * The color themes of the user interface.
 */
public enum Theme {
    CLASSIC,
    LIGHT,
    DARK;

    public boolean isDark() {
        return this == DARK;
    }

    /** The theme with the given name, ignoring case; unknown names give CLASSIC. */
    public static Theme fromName(String name) {
        if (name != null) {
            for (Theme t : values()) {
                if (t.name().equalsIgnoreCase(name.trim())) {
                    return t;
                }
            }
        }
        return CLASSIC;
    }
}
