package twslaunch.trader.common;

import java.awt.Color;

import javax.swing.Icon;

import trader.common.ContextKey;

/**
 * An image key whose icon can be drawn in a color, e.g. sort arrows in a header's sort color.
 */
public interface TintableIcon extends ContextKey {

    /** The icon at its own size, drawn in the color; null when the key has no icon. */
    default Icon tint(Color color) {
        Icon plain = getIcon();
        return plain == null ? null : getIcon(color, plain.getIconWidth(), plain.getIconHeight());
    }
}
