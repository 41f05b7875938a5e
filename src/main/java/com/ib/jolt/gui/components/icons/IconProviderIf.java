package com.ib.jolt.gui.components.icons;

import javax.swing.Icon;

/**
 * Gives the icon of a component for each of its states: the main icon and, where made, the
 * disabled, rollover and clicked variants.
 */
public interface IconProviderIf<T extends Icon> {

    /** The states a component draws a distinct icon for. */
    enum IconTypes {
        DEFAULT,
        DISABLED,
        ROLLOVER,
        CLICKED
    }

    /** The icon of the state; a state with no own icon gives null. */
    T getIcon(IconTypes type);

    /** The main icon. */
    default T getIcon() {
        return getIcon(IconTypes.DEFAULT);
    }

    /** The icon of the state, falling back to the main icon where the state has none. */
    default T getIconOrDefault(IconTypes type) {
        T icon = getIcon(type);
        return icon != null ? icon : getIcon();
    }

    /** A provider of the one icon for every state. */
    static IconProviderIf<Icon> createIconProvider(Icon icon) {
        return createIconProvider(icon, null, null, null);
    }

    /** A provider of the main icon and its disabled, rollover and clicked variants (each may be null). */
    static IconProviderIf<Icon> createIconProvider(Icon main, Icon disabled, Icon rollover, Icon clicked) {
        return type -> {
            switch (type) {
                case DISABLED:
                    return disabled;
                case ROLLOVER:
                    return rollover;
                case CLICKED:
                    return clicked;
                default:
                    return main;
            }
        };
    }
}
