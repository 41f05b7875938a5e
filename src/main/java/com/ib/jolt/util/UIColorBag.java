package com.ib.jolt.util;

import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.UIManager;

import com.ib.jolt.util.res.color.Theme;

/**
 * The colors of one kind of component under one theme, by key. A bag is filled with put calls
 * (directly, from UI defaults or per theme) and then closed, after which it no longer changes.
 */
public final class UIColorBag implements ColorBag {

    /** The colors a bag may hold. */
    public enum ColorKey {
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
        POPUP_BORDER,
        POPUP_OUTLINE,
        USER_FG,
        USER_BG,
        USER_FG_3,
        USER_BG_3,
        USER_FG_4,
        USER_BG_4;

        /** The key's name as a property name, e.g. "ColorKey.FOREGROUND". */
        public String getPrefixed() {
            return com.ib.jolt.util.ColorKey.PREFIX + name();
        }
    }

    private final Theme theme;
    private final Map<ColorKey, Color> colors = new EnumMap<>(ColorKey.class);
    private volatile boolean closed;

    private UIColorBag(Theme theme) {
        this.theme = theme != null ? theme : Theme.CLASSIC;
    }

    /** An empty bag for the theme. */
    public static UIColorBag of(Theme theme) {
        return new UIColorBag(theme);
    }

    /** An open copy of the bag, to change. */
    public static UIColorBag of(UIColorBag source) {
        UIColorBag copy = new UIColorBag(source == null ? null : source.theme);
        if (source != null) {
            synchronized (source) {
                copy.colors.putAll(source.colors);
            }
        }
        return copy;
    }

    public Theme getTheme() {
        return theme;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("color bag is closed");
        }
    }

    /** Sets a color; null removes it. */
    public synchronized UIColorBag put(ColorKey key, Color color) {
        checkOpen();
        if (color == null) {
            colors.remove(key);
        } else {
            colors.put(key, color);
        }
        return this;
    }

    public UIColorBag putAll(Map<ColorKey, Color> map) {
        if (map != null) {
            map.forEach(this::put);
        }
        return this;
    }

    /** Sets the color the look and feel defines under the UI key. */
    public UIColorBag putWithUiKEy(ColorKey key, String uiKey) {
        return put(key, UIManager.getColor(uiKey));
    }

    /** Sets the color, or under the dark theme the dark color when there is one. */
    public UIColorBag putWithTheme(ColorKey key, Color color, Color darkColor) {
        return put(key, theme.isDark() && darkColor != null ? darkColor : color);
    }

    /** Ends filling: the bag no longer changes. */
    public UIColorBag close() {
        closed = true;
        return this;
    }

    public boolean isClosed() {
        return closed;
    }

    /** The color of the key; null when the bag has none. */
    @Override
    public synchronized Color getColor(ColorKey key) {
        return colors.get(key);
    }

    public boolean hasColor(ColorKey key) {
        return getColor(key) != null;
    }

    public Color getForeground() { return getColor(ColorKey.FOREGROUND); }
    public Color getBackground() { return getColor(ColorKey.BACKGROUND); }

    /** The foreground, or the disabled one when not enabled and the bag has it. */
    public Color getForeground(boolean enabled) {
        Color disabled = getColor(ColorKey.DISABLED_FG);
        return enabled || disabled == null ? getForeground() : disabled;
    }

    public Color getDisabledFg() { return getColor(ColorKey.DISABLED_FG); }
    public Color getDisabledBg() { return getColor(ColorKey.DISABLED_BG); }
    public Color getEditableFg() { return getColor(ColorKey.EDITABLE_FG); }
    public Color getEditableBg() { return getColor(ColorKey.EDITABLE_BG); }
    public Color getEditableDisabledFg() { return getColor(ColorKey.EDITABLE_DISABLED_FG); }
    public Color getEditableDisabledBg() { return getColor(ColorKey.EDITABLE_DISABLED_BG); }
    public Color getSelectedFg() { return getColor(ColorKey.SELECTED_FG); }
    public Color getSelectedBg() { return getColor(ColorKey.SELECTED_BG); }
    public Color getFocusedBg() { return getColor(ColorKey.FOCUSED_BG); }
    public Color getRolloverFg() { return getColor(ColorKey.ROLLOVER_FG); }
    public Color getRolloverBg() { return getColor(ColorKey.ROLLOVER_BG); }
    public Color getPressedBg() { return getColor(ColorKey.PRESSED_BG); }
    public Color getClickedBg() { return getColor(ColorKey.CLICKED_BG); }
    public Color getDefaultArrow() { return getColor(ColorKey.DEFAULT_ARROW); }
    public Color getSelectedArrow() { return getColor(ColorKey.SELECTED_ARROW); }
    public Color getDisabledArrow() { return getColor(ColorKey.DISABLED_ARROW); }
    public Color getListFg() { return getColor(ColorKey.LIST_FG); }
    public Color getListBg() { return getColor(ColorKey.LIST_BG); }
    public Color getListSelectedFg() { return getColor(ColorKey.LIST_SELECTED_FG); }
    public Color getListSelectedBg() { return getColor(ColorKey.LIST_SELECTED_BG); }
    public Color getListSeparator() { return getColor(ColorKey.LIST_SEPARATOR); }
    public Color getPopupBorder() { return getColor(ColorKey.POPUP_BORDER); }
    public Color getPopupOutLine() { return getColor(ColorKey.POPUP_OUTLINE); }
    public Color getUserFg() { return getColor(ColorKey.USER_FG); }
    public Color getUserBg() { return getColor(ColorKey.USER_BG); }
    public Color getUserFg3() { return getColor(ColorKey.USER_FG_3); }
    public Color getUserBg3() { return getColor(ColorKey.USER_BG_3); }
    public Color getUserFg4() { return getColor(ColorKey.USER_FG_4); }
    public Color getUserBg4() { return getColor(ColorKey.USER_BG_4); }

    @Override
    public synchronized String toString() {
        return "UIColorBag[" + theme + " " + colors + "]";
    }
}
