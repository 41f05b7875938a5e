package com.ib.jolt.util.res.color;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Holds the theme in use. Listeners hear about changes; the theme starts as CLASSIC.
 */
public final class ThemeReferenceHolder {

    private static volatile Theme theme = Theme.CLASSIC;
    private static final List<Consumer<Theme>> LISTENERS = new CopyOnWriteArrayList<>();

    private ThemeReferenceHolder() {
    }

    public static Theme getTheme() {
        return theme;
    }

    /** Sets the theme and tells the listeners when it changed. */
    public static void setTheme(Theme newTheme) {
        Objects.requireNonNull(newTheme);
        Theme old = theme;
        theme = newTheme;
        if (old != newTheme) {
            for (Consumer<Theme> l : LISTENERS) {
                l.accept(newTheme);
            }
        }
    }

    public static void addListener(Consumer<Theme> listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(Consumer<Theme> listener) {
        LISTENERS.remove(listener);
    }
}
