package feature.volatilitylab.ui;

import java.awt.Color;

/**
 * Shades of one color for a run of related series: the first of the run gets the color itself,
 * the following ones step towards white, so the last of a run of n is about 60% of the way.
 */
public final class ColorGradient {

    private static final double MAX_LIGHTEN = 0.6;

    private ColorGradient() {
    }

    /** The shade of the color for position pos of range positions. */
    public static Color shade(Color color, int pos, int range) {
        if (color == null || range <= 1 || pos <= 0) {
            return color;
        }
        double f = MAX_LIGHTEN * Math.min(pos, range - 1) / (range - 1);
        return new Color(mix(color.getRed(), f), mix(color.getGreen(), f), mix(color.getBlue(), f), color.getAlpha());
    }

    private static int mix(int c, double f) {
        return (int) Math.round(c + (255 - c) * f);
    }
}
