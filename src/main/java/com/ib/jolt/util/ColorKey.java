package com.ib.jolt.util;

import java.awt.Color;

/**
 * Keys for theming Swing/AWT components.
 */
public enum ColorKey {

    /**
     * Constant names are the lookup strings for ofPrefixed, so renaming one changes which prefixed
     * names resolve.
     */
    FOREGROUND,
    BACKGROUND,
    DISABLED_FG,
    DISABLED_BG,
    EDITABLE_FG,
    EDITABLE_BG,
    EDITABLE_DISABLED_FG,
    EDITABLE_DISABLED_BG,
    SELECTED_FG,
    SELECTED_BG,
    FOCUSED_FG,
    FOCUSED_BG,
    ROLLOVER_FG,
    ROLLOVER_BG,
    PRESSED_BG,
    CLICKED_BG,
    DEFAULT_ARROW,
    SELECTED_ARROW,
    DISABLED_ARROW,
    LIST_FG,
    LIST_BG,
    LIST_SELECTED_FG,
    LIST_SELECTED_BG,
    LIST_SEPARATOR,
    MENU_ITEM_FG,
    MENU_ITEM_BG,
    MENU_ITEM_SELECTED_FG,
    MENU_ITEM_SELECTED_BG,
    POPUP_BORDER,
    POPUP_OUTLINE,

    USER_FG,
    USER_BG,

    USER_FG_1,
    USER_BG_1,

    USER_FG_2,
    USER_BG_2,

    USER_FG_3,
    USER_BG_3,

    USER_FG_4,
    USER_BG_4,

    ;

    /** Default foreground color. */
    public static final Color DEFAULT_FOREGROUND_COLOR = Color.BLACK;
    /** Default background color. */
    public static final Color DEFAULT_BACKGROUND_COLOR = new Color(0xeeeeee);

    /** Prefix of the names returned by {@link #getPrefixed()}. */
    public static final String PREFIX = "ColorKey.";

    /**
     * For example FOREGROUND yields "ColorKey.FOREGROUND".
     */
    public String getPrefixed() {
        return PREFIX + name();
    }

    /** Returns the key for a prefixed name, or null if the name is missing, not prefixed or unknown. */
    public static ColorKey ofPrefixed(String prefixed) {
        try {
            if (prefixed == null || !prefixed.startsWith(PREFIX))
                return null;
            // valueOf throws IllegalArgumentException for an unknown name, which the catch turns
            // into null.
            return valueOf(prefixed.substring(PREFIX.length()));
        } catch (Exception e) {
            // Any other failure here also returns null.
            return null;
        }
    }

}
