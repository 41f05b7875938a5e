package feature.optionseries;

/**
 * Choices of the option series settings that colour the strike column by the distance of each
 * strike from the underlying price.
 */
public final class OptionSeriesHelpers {

    /** The colours strikes are shaded in. */
    public enum ColorStrikeScheme {
        BLUE(new java.awt.Color(28, 72, 147)),
        GRAYSCALE(new java.awt.Color(114, 121, 133)),
        FALL(java.awt.Color.getHSBColor(130 / 360.0F, 0.75F, 0.27F));

        private final java.awt.Color strikeHeaderBackground;

        ColorStrikeScheme(java.awt.Color strikeHeaderBackground) {
            this.strikeHeaderBackground = strikeHeaderBackground;
        }

        /** The background of the strike column's header: the first shade of the scheme. */
        public java.awt.Color getStrikeHeaderBackground() {
            return strikeHeaderBackground;
        }
    }

    /** The width of one colour step, in standard deviations of the underlying's move. */
    public enum ColorStrikeStdStep {
        /** One standard deviation per step. */
        ONE_STD(1.0),
        /** Half a standard deviation per step. */
        HALF_STD(0.5);

        private final double width;

        ColorStrikeStdStep(double width) {
            this.width = width;
        }

        /** The width of one step, in standard deviations. */
        public double getWidth() {
            return width;
        }

        /** The bounds of the four colour steps, in standard deviations: 1, 2, 3 and 4 steps wide. */
        public double[] getSteps() {
            return new double[] {width, 2 * width, 3 * width, 4 * width};
        }
    }

    private OptionSeriesHelpers() {
    }
}
