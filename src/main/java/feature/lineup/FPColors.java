package feature.lineup;

import java.awt.Color;

import veldaren.plaf.ThemeColors;

/**
 * Colours of the lineup's front-page (compact) tables.
 */
public final class FPColors {
    /** Background of the header of a compact table. */
    public static final Color COMPACT_HEADER_BACKGROUND = ThemeColors.HEADER_BACKGROUND;

    private FPColors() {
    }
}
