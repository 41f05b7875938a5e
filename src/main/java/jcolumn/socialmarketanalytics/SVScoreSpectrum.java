package jcolumn.socialmarketanalytics;

import java.awt.Color;

/**
 * Bands of the tweet volume score, from above 3 down to -3 and below: the cell colour of each band (drawn
 * under white text) and the text shown for it.
 */
enum SVScoreSpectrum {
    EXTREME_POSITIVE(new Color(0, 100, 0), "Extremely high"),
    HIGH_POSITIVE(new Color(0, 140, 0), "Very high"),
    POSITIVE(new Color(60, 160, 60), "High"),
    NEUTRAL(new Color(110, 110, 110), "Normal"),
    NEGATIVE(new Color(190, 70, 70), "Low"),
    HIGH_NEGATIVE(new Color(170, 0, 0), "Very low"),
    EXTREME_NEGATIVE(new Color(120, 0, 0), "Extremely low");

    private final Color bgColor;
    private final String description;

    SVScoreSpectrum(final Color bgColor, final String description) {
        this.bgColor = bgColor;
        this.description = description;
    }

    /** Background of cells whose score falls in the band. */
    Color bgColor() {
        return bgColor;
    }

    /** Text of the band, shown in place of the number. */
    String description() {
        return description;
    }
}
