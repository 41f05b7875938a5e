/*
 * Each constant pairs a kind with a percentage, and adjustColor applies it channel by channel.
 * Darkening scales red, green and blue down, lightening moves them toward 255, and opacity scales
 * only alpha. Alpha is kept for darkening and lightening, and the colour channels are kept for the
 * opacity kinds.
 */
package twslaunch.veldaren.plaf.modern;

import java.awt.Color;

/**
 * Color adjustments of the modern look: darkening or lightening by a percentage, or making a
 * color partly transparent.
 */
public enum ModernColorAdjustment {
    DARKEN_10(Kind.DARKEN, 10),
    DARKEN_20(Kind.DARKEN, 20),
    DARKEN_40(Kind.DARKEN, 40),
    LIGHTEN_20(Kind.LIGHTEN, 20),
    LIGHTEN_40(Kind.LIGHTEN, 40),
    OPACITY_30(Kind.OPACITY, 30),
    OPACITY_60(Kind.OPACITY, 60);

    private enum Kind { DARKEN, LIGHTEN, OPACITY }

    private final Kind kind;
    private final int percent;

    ModernColorAdjustment(Kind kind, int percent) {
        this.kind = kind;
        this.percent = percent;
    }

    /** The color with the adjustment applied; null stays null. */
    public static Color adjustColor(Color color, ModernColorAdjustment adjustment) {
        if (color == null || adjustment == null) {
            return color;
        }
        // With DARKEN_20, f is 0.2, so a channel of 200 becomes round(200*0.8)=160; LIGHTEN_20
        // turns 200 into round(200+55*0.2)=211.
        double f = adjustment.percent / 100.0;
        switch (adjustment.kind) {
            case DARKEN:
                return new Color(scale(color.getRed(), 1 - f), scale(color.getGreen(), 1 - f),
                        scale(color.getBlue(), 1 - f), color.getAlpha());
            case LIGHTEN:
                return new Color(toward(color.getRed(), f), toward(color.getGreen(), f),
                        toward(color.getBlue(), f), color.getAlpha());
            default:
                // OPACITY_30 keeps 30 percent of the alpha, so an opaque 255 becomes
                // round(76.5)=77.
                return new Color(color.getRed(), color.getGreen(), color.getBlue(),
                        (int) Math.round(color.getAlpha() * f));
        }
    }

    private static int scale(int component, double factor) {
        return (int) Math.round(component * factor);
    }

    private static int toward(int component, double f) {
        return (int) Math.round(component + (255 - component) * f);
    }
}
