package twslaunch.trader.common;

import java.awt.Font;

import javax.swing.Icon;

/** Something that gives an icon, which can be drawn to suit the font it is shown beside. */
public interface IconSource {

    /** The icon as it is now, at its natural size. */
    Icon currentIcon();

    /** The icon to show beside text in the font; by default the current icon. */
    default Icon iconFor(Font font) {
        return currentIcon();
    }
}
