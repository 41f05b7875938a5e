package twslaunch.trader.common;

import java.awt.Color;

import javax.swing.Icon;

import trader.common.ContextKey;

import veldaren.plaf.ThemeManager;

/** An image key that makes its icon at a size, in one colour or in the current theme's colour. */
public interface IconFactory extends ContextKey {

    /** The icon, square, in the foreground colour of the current theme. */
    default Icon createThemedIcon(int size) {
        Color color = ThemeManager.instance().getForeground();
        return color == null ? getIcon(size) : createColoredIcon(color, size, size);
    }

    /** The icon's shape filled with the colour, at the size. */
    default Icon createColoredIcon(Color color, int width, int height) {
        return getIcon(color, width, height);
    }
}
