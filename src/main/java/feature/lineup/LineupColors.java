package feature.lineup;

import java.awt.Color;

import veldaren.plaf.ThemeColors;

/**
 * Colours of the lineup (calendar of upcoming events) views, taken from the theme palette.
 */
public final class LineupColors {
    /** Background of the lineup panels and their headers. */
    public static final Color BACKGROUND = ThemeColors.background;
    /** Background of rows in the compact lineup. */
    public static final Color COMPACT_BACKGROUND = ThemeColors.ALTERNATE_BACKGROUND;
    /** Background of a layer drawn over the lineup, e.g. a detail pane. */
    public static final Color LAYER_BACKGROUND = ThemeColors.Background;

    private LineupColors() {
    }
}
