package twslaunch.trader.common;

import feature.font.FontType;

/**
 * A panel whose fonts follow a font type, e.g. the one its window was opened with.
 */
public interface FontTypeProvider {

    /** The font type the panel's fonts come from. */
    FontType getFontType();
}
